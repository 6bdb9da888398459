/*
 * Holds the app-wide picture selection as two parallel lists: image paths (selectPicList) and the
 * matching ParcelableInfo items (selectImageItemBos). Adding or removing an item updates both
 * lists, with the path used as the identity, and updatePicSortToPicLists reorders both from a path
 * list and numbers the items. The bulk path methods (init, delete by path list) change only the
 * path list, so callers must keep the two lists consistent. filterVideo is a stand-alone filter
 * that keeps only image paths by suffix.
 */
package com.garsavo.histreet.utils;

import com.common.lib.util.LogUtils;

import com.garsavo.histreet.bo.ParcelableInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectedPicManager {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag( SelectedPicManager.class, true );
    private static volatile SelectedPicManager instance;

    private ArrayList<String> selectPicList;
    /**
     * Matching is case-sensitive, so both the lower-case and upper-case forms are listed. A
     * mixed-case ".Jpg" is not supported.
     */
    private List<String> imageSuffixes; //支持的图片文件后缀
    private final String pngSuffix = ".png";
    private final String jpgSuffix = ".jpg";
    private final String jpegSuffix = ".jpeg";
    private final String gifSuffix = ".gif";

    /**
     * 最多可选择的图片数量
     */
    private int selectMaxPicCount = 9;

    /**
     * 保存用户在图片浏览器中选中的图片
     */
    private List<ParcelableInfo> selectImageItemBos;

    private SelectedPicManager() {
        selectPicList = new ArrayList<>();
        selectImageItemBos = new ArrayList<>();

        initImageSuffixes();
    }

    public static SelectedPicManager getInstance() {
        if( null == instance ) {
            synchronized( SelectedPicManager.class ) {
                if( null == instance ) {
                    instance = new SelectedPicManager();
                }
            }
        }
        return instance;
    }

    private void initImageSuffixes() {
        imageSuffixes = new ArrayList<>();

        imageSuffixes.add( pngSuffix );
        imageSuffixes.add( ".PNG" );

        imageSuffixes.add( jpgSuffix );
        imageSuffixes.add( ".JPG" );

        imageSuffixes.add( jpegSuffix );
        imageSuffixes.add( ".JPEG" );

        imageSuffixes.add( gifSuffix );
        imageSuffixes.add( ".GIF" );
    }
    
    /**
     * Filters the caller's list in place. The paths are collected first and removed afterward,
     * because removing during the for-each loop would throw ConcurrentModificationException. For
     * ["a.mp4","b.JPG","c.Jpg"] only "b.JPG" remains, and null paths are removed too.
     */
    public void filterVideo( List<String> items ) {
        if( CollectionUtils.isNotEmpty( items ) ) {
            List<String> removePath = new ArrayList<>();
            for( String path : items ) {
                if( !isSupportedImage( path ) ) {
                    removePath.add( path );
                }
            }
            items.removeAll( removePath );
        }
    }

    // 仅当路径以某个支持的后缀结尾时返回 true
    private boolean isSupportedImage( String path ) {
        for( String suffix : imageSuffixes ) {
            if( path != null && path.endsWith( suffix ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加需要选中的图片
     *
     * @param picPath
     * @return
     */
    private boolean addSelectPic( String picPath ) {
        // This method allows duplicates itself; addSelectImageItemBo rejects a repeated path
        // before calling it.
        return ResourceUtils.isNullStr( picPath ) ? false : selectPicList.add( picPath );
    }

    /**
     * 仅移除的是图片路径 用于提交使用
     *
     * @param picPath
     * @return
     */
    private boolean removeSelectPic( String picPath ) {
        return ResourceUtils.isNullStr( picPath ) ? false : selectPicList.remove( picPath );
    }

    public boolean delPicPathList( List<String> picPathList ) {
        // Removes every occurrence of each listed path but leaves the item list untouched.
        return CollectionUtils.isEmpty( picPathList ) ? false : selectPicList.removeAll( picPathList );
    }

    public boolean initSelectPicList( List<String> picPathList ) {
        if( CollectionUtils.isEmpty( picPathList ) ) {
            return false;
        } else {
            // Copies the input, so later changes to the caller's list do not affect the selection.
            // The item list is not touched.
            selectPicList = new ArrayList<>( picPathList );
            return true;
        }
    }

    /**
     * 获取实际选中的图片
     *
     * @return
     */
    public ArrayList<String> getSelectPicList() {
        // Returns the live list, so any change a caller makes alters the selection.
        return selectPicList;
    }

    /**
     * 添加已选中的图片 和保存对应的图片对象
     *
     * @return
     */
    public boolean addSelectImageItemBo( ParcelableInfo imageItemBo ) {
        // A repeated path is rejected even when it comes with a different item object. The path is
        // added before the item.
        if( ( imageItemBo == null ) || selectPicList.contains( imageItemBo.imageUrl ) ) {
            return false;
        }
        addSelectPic( imageItemBo.imageUrl );
        return selectImageItemBos.add( imageItemBo );
    }

    public boolean delSelectImageItemBo( ParcelableInfo imageItemBo ) {
        // Goes ahead only if the path is selected. The result reports whether an equal item object
        // was removed from the item list.
        if( ( imageItemBo == null ) || !selectPicList.contains( imageItemBo.imageUrl ) ) {
            return false;
        }
        removeSelectPic( imageItemBo.imageUrl );
        return selectImageItemBos.remove( imageItemBo );
    }

    public boolean delSelectImageItemBo( List<ParcelableInfo> imageItemBos ) {
        // Removes the item objects and their paths from selectPicList.
        if( imageItemBos == null ) {
            return false;
        }
        for( ParcelableInfo imageItemBo : imageItemBos ) {
            if( imageItemBo != null ) {
                removeSelectPic( imageItemBo.imageUrl );
            }
        }
        // Null entries are skipped for path removal. Items are then removed by equals, and every
        // equal occurrence is removed.
        return selectImageItemBos.removeAll( imageItemBos );
    }

    public List<ParcelableInfo> getSelectImageItemBoList() {
        return selectImageItemBos;
    }

    public int getSelectImageItemBoSize() {
        return selectImageItemBos.size();
    }

    public boolean isContains( ParcelableInfo imageItemBo ) {
        return imageItemBo == null
                ? false
                : selectImageItemBos.contains( imageItemBo );
    }

    /**
     * 设置已选中图片 和 对应的实体的排序
     *
     * @param picList
     */
    public boolean updatePicSortToPicLists( ArrayList<String> picList ) {
        boolean isSuccess = false;
        if( CollectionUtils.isNotEmpty( picList ) ) {
            //这里首先会把 顺序乱的集合 重新整理一下
            selectPicList = picList;
            List<ParcelableInfo> sortImageItemoBos = new ArrayList<>();
            int size = picList.size();
            for( int i = 0; i < size; i++ ) {
                String picPath = picList.get( i );
                for( ParcelableInfo imageItemBo : selectImageItemBos ) {
                    if( picPath.equals( imageItemBo.imageUrl ) ) {
                        // Numbers the items from 1 in path order: for paths ["b","a"], item b gets
                        // "1" and item a gets "2".
                        imageItemBo.summary = String.valueOf( i + 1 );
                        sortImageItemoBos.add( imageItemBo );
                        LogUtils.d( logTag, "updatePicSortToPicLists", "picPath : " + picPath + ", index : " + ( i + 1 ) );
                        break;
                    }
                }
            }
            selectImageItemBos = sortImageItemoBos;
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Always returns true.
     */
    public boolean clearAllData() {
        selectImageItemBos.clear();
        selectPicList.clear();
        return true;
    }

    public int getSelectMaxPicCount() {
        return selectMaxPicCount;
    }

    public void setSelectMaxPicCount( int selectMaxPicCount ) {
        this.selectMaxPicCount = selectMaxPicCount;
    }
}
