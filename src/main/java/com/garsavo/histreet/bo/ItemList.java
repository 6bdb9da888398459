/*
 * A labelled list of ParcelableInfo values with a public index that starts at 0.
 */
package com.garsavo.histreet.bo;

import java.util.List;

//查询值列表
public class ItemList {
    public int index = 0;
    public String label;
    public List<ParcelableInfo> items;

}
