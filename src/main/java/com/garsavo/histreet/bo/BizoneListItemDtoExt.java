package com.garsavo.histreet.bo;

/**
 * 商圈 (商圈选择列表)
 */
public class BizoneListItemDtoExt extends BizoneListItem {
}
