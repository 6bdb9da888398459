/*
 * Three-level structure of tags: a list of TagGroup, each with a title and a list of TagItem, and
 * each TagItem holds a key, a tag text and an image string.
 */
package com.garsavo.histreet.bo;

import java.util.List;

public class TagGroupList {
    private List<TagGroup> tagGroups;

    /**
     * The accessors are named for tagGroup while the field is tagGroups, so code that binds by
     * bean property sees tagGroup and code that binds by field sees tagGroups.
     */
    public List<TagGroup> getTagGroup() {
        return tagGroups;
    }

    public void setTagGroup(List<TagGroup> tagGroup) {
        this.tagGroups = tagGroup;
    }

    /**
     * Static nested classes, so groups and items can be built without an enclosing instance; every
     * field is null until set.
     */
    public static class TagGroup {
        private String title;
        private List<TagItem> tags;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<TagItem> getTags() {
            return tags;
        }

        public void setTags(List<TagItem> tags) {
            this.tags = tags;
        }

        public static class TagItem {
            private String key;
            private String tag;
            private String img;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
