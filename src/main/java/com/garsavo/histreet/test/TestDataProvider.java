/*
 * Builds fixed sample data for screens: message tip entries, point records, hot tag groups, and
 * reply and like lists. Every method is static and returns a freshly built object, so callers can
 * change the result without affecting later calls.
 */
package com.garsavo.histreet.test;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.IntegralRecord;
import com.garsavo.histreet.bo.ReplyCommentBo;
import com.garsavo.histreet.bo.TagGroupList;
import com.garsavo.histreet.bo.TipMsgBo;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class TestDataProvider {

    /**
     * Returns five tips in the order comment, like, follow, fans, system, with keys 2, 1, 4, 5, 3;
     * only the first has itemType 2, the rest have 1.
     */
    public static List<TipMsgBo> getTipMsgBos(){
        List<TipMsgBo> tipMsgBos = new ArrayList<>();
        // The variable named likeTip carries the comment title and icon, and commentTip below
        // carries the like ones; go by the values, not the names.
        TipMsgBo likeTip = new TipMsgBo();
        likeTip.itemType = 2;
        likeTip.key = "2";
        // Titles come from string resources, so they follow the device language.
        likeTip.title = ResourceUtils.getString(R.string.comment);
        // The icon field holds the drawable resource id written as a decimal string rather than an
        // image URL.
        likeTip.icon = String.valueOf(R.drawable.icon_msg_comment);
        tipMsgBos.add(likeTip);
        TipMsgBo commentTip = new TipMsgBo();
        commentTip.itemType = 1;
        commentTip.key = "1";
        commentTip.title = ResourceUtils.getString(R.string.like);
        commentTip.icon = String.valueOf(R.drawable.icon_msg_like);
        tipMsgBos.add(commentTip);
        TipMsgBo followTip = new TipMsgBo();
        followTip.itemType = 1;
        followTip.key = "4";
        followTip.title = ResourceUtils.getString(R.string.tip_follow);
        followTip.icon = String.valueOf(R.drawable.icon_me_follow);
        tipMsgBos.add(followTip);
        TipMsgBo fansTip = new TipMsgBo();
        fansTip.itemType = 1;
        fansTip.key = "5";
        fansTip.title = ResourceUtils.getString(R.string.fans);
        fansTip.icon = String.valueOf(R.drawable.icon_me_fans);
        tipMsgBos.add(fansTip);
        TipMsgBo systemTip = new TipMsgBo();
        systemTip.itemType = 1;
        systemTip.key = "3";
        systemTip.title = ResourceUtils.getString(R.string.title_system_msg);
        systemTip.icon = String.valueOf(R.drawable.icon_system_msg);
        tipMsgBos.add(systemTip);
        return tipMsgBos;
    }

    /**
     * Returns a new empty list.
     */
    public static List<TipMsgBo> getMeBos(){
        List<TipMsgBo> tipMsgBos = new ArrayList<>();
        return tipMsgBos;
    }

    /**
     * Builds four records: the first is dated at call time, the others at fixed epoch-millisecond
     * times, and the last two share one time.
     */
    public static List<IntegralRecord> getIntegralBos(){
        List<IntegralRecord> integralBos = new ArrayList<>();
        IntegralRecord integralBo = new IntegralRecord();
        integralBo.setDate(System.currentTimeMillis());
        integralBo.setIntegralSurplusValue(250);
        integralBo.setIntegralValue(10);
        integralBo.setTitle("微行程发帖");
        integralBos.add(integralBo);

        IntegralRecord integralBoA = new IntegralRecord();
        integralBoA.setDate(1471745220000l);
        integralBoA.setIntegralSurplusValue(230);
        integralBoA.setIntegralValue(9);
        integralBoA.setTitle("生活圈发帖");
        integralBos.add(integralBoA);

        IntegralRecord integralBoC = new IntegralRecord();
        integralBoC.setDate(1466482020000l);
        integralBoC.setIntegralSurplusValue(260);
        // Values are signed, with the last two negative; each surplus is a fixed number set on its
        // own, not derived from the values.
        integralBoC.setIntegralValue(-15);
        integralBoC.setTitle("兑换了一瓶水");
        integralBos.add(integralBoC);

        IntegralRecord integralBoD = new IntegralRecord();
        integralBoD.setDate(1466482020000l);
        integralBoD.setIntegralSurplusValue(260);
        integralBoD.setIntegralValue(-10);
        integralBoD.setTitle("兑换了一个手机套");
        integralBos.add(integralBoD);

        return integralBos;
    }

    public static TagGroupList getTestHotTagBo(){
        TagGroupList hotTagBo = new TagGroupList();
        // Two groups of nine tags, 18 tags in all; every tag shares the same image and key.
        int size = 2;
        int row = 9;
        List<TagGroupList.TagGroup> tagGroupBos = new ArrayList<>();
        for(int i = 0; i < size; i++){
            TagGroupList.TagGroup tagGroupBo = new TagGroupList.TagGroup();
            tagGroupBo.setTitle("热门活动" + i);
            List<TagGroupList.TagGroup.TagItem> tags = new ArrayList<>();
            for(int j = 0; j < row; j++){
                TagGroupList.TagGroup.TagItem tagsBo = new TagGroupList.TagGroup.TagItem();
                tagsBo.setImg("http://f.hiphotos.baidu.com/image/pic/item/b151f8198618367a9f738e022a738bd4b21ce573.jpg");
                tagsBo.setKey("b151f8198618367a9f738e022a738bd4b21ce573");
                // Tag text ends with the group index, a comma, then i1 and the item index; for
                // example, group 1, item 3 ends in 1,i13.
                tagsBo.setTag("美女" + i + ",i1"+ j);
                tags.add(tagsBo);
            }
            tagGroupBo.setTags(tags);
            tagGroupBos.add(tagGroupBo);
        }
        hotTagBo.setTagGroup(tagGroupBos);
        return hotTagBo;
    }

    public static List<ReplyCommentBo> getReplyCommentBoList(){
        List<ReplyCommentBo> replyCommentList = new ArrayList<>();
        int size = 15;
        for(int i = 0; i < size; i++){
            ReplyCommentBo replyBo = new ReplyCommentBo();
            // i % 2 alternates the type 0, 1, 0, and so on; over 15 entries that gives eight
            // entries of type 0 at even indices and seven of type 1.
            int type = i % 2;
            replyBo.setCommentType(type);
            replyBo.setReplyCommentMsg("你看看页面都弄成啥了，真几把咋乱，我都快删除了");
            replyBo.setArticleAbstract("生活美好每一天");
            replyBo.setArticlePhotoUrl("http://e.hiphotos.baidu.com/image/pic/item/29381f30e924b8995d7368d66a061d950b7bf695.jpg");
            replyBo.setCommentUserName("孙悟饭");
            replyCommentList.add(replyBo);
        }
        return replyCommentList;
    }

    public static List<ReplyCommentBo> getLikeBoList(){
        List<ReplyCommentBo> replyCommentList = new ArrayList<>();
        int size = 15;
        for(int i = 0; i < size; i++){
            ReplyCommentBo replyBo = new ReplyCommentBo();
            int type = i % 2;
            replyBo.setCommentType(type);
            // Set for every entry, then overwritten for type 0, so even indices get the article
            // message and odd ones keep the comment message.
            replyBo.setReplyCommentMsg("赞了这条评论");
            if(type == 0){
                replyBo.setReplyCommentMsg("赞了这篇文章");
            }
            replyBo.setArticleAbstract("真几把咋乱,生活美好每一天");
            replyBo.setArticlePhotoUrl("http://e.hiphotos.baidu.com/image/pic/item/29381f30e924b8995d7368d66a061d950b7bf695.jpg");
            replyBo.setCommentUserName("孙悟饭");
            replyCommentList.add(replyBo);
        }
        return replyCommentList;
    }
}
