/*
 * The outer class has no members; it only namespaces the nested ProductBo, which is one product
 * entry with key, title, price text and a cover sample URL.
 */
package com.garsavo.histreet.bo;

/**
 * 商品列表
 */
public class ProductListBo {

    /**
     * Static, so it can be created and parsed on its own as ProductListBo.ProductBo.
     */
    public static class ProductBo {
        private String key;
        private String title;
        /**
         * Price is kept as text, with no numeric parsing here.
         */
        private String price;
        private String coverResourceSampleUrl;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCoverResourceSampleUrl() {
            return coverResourceSampleUrl;
        }

        public void setCoverResourceSampleUrl(String coverResourceSampleUrl) {
            this.coverResourceSampleUrl = coverResourceSampleUrl;
        }
    }
}
