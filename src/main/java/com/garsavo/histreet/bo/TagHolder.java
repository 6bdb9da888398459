package com.garsavo.histreet.bo;

import com.talvirio.social.note.TextEntry;
import com.garsavo.histreet.views.widgets.TagView;

/**
 * Pairs the TagView stored as dragTagView with the TextEntry stored as tagParam; both are null
 * until set. TaggedPicture keeps a list of these holders.
 */
public class TagHolder {
    private TagView dragTagView;
    private TextEntry tagParam;

    public TagView getDragTagView() {
        return dragTagView;
    }

    public void setDragTagView(TagView dragTagView) {
        this.dragTagView = dragTagView;
    }

    public TextEntry getTagParam() {
        return tagParam;
    }

    public void setTagParam(TextEntry tagParam) {
        this.tagParam = tagParam;
    }
}
