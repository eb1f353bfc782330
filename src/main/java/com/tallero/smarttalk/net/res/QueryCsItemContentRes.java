/*
 * Parsed page returned by queryCsItemContent. pages is the page count as the server sends it, and
 * list holds this page's title and content pairs.
 */
package com.tallero.smarttalk.net.res;

import java.util.List;

public class QueryCsItemContentRes {
    private PageInfoBean pageInfo;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public static class PageInfoBean {
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        /**
         * MainActivity hands this list to QuestionAdapter as it is.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
