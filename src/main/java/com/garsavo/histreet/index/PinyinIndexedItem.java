/*
 * Abstract tagged item that adds a mutable pinyin string; subclasses still implement getTarget
 * from IndexTarget.
 */
package com.garsavo.histreet.index;

public abstract class PinyinIndexedItem extends IndexTagItem implements IndexTarget{
	private String pinyin;

	public String getBaseIndexPinyin() {
		return pinyin;
	}

	public void setBaseIndexPinyin(String baseIndexPinyin) {
		this.pinyin = baseIndexPinyin;
	}
}
