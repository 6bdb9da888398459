package com.garsavo.histreet.presenter3;

import com.talvirio.social.complaint.ComplaintForm;
import com.talvirio.social.feedback.AppFeedback;

/***
 * 用户服务
 */
public interface CustomerServiceApi {

    /**
     * App问题反馈接口
     *
     * @param appFeedback App问题反馈
     */
    void submitSuggestions(AppFeedback appFeedback);

    /***
     * 提交客服请求接口
     * @param complaintForm
     */
    void submitCustomer(ComplaintForm complaintForm);

}
