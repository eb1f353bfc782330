/*
 * Items under one entry, returned by queryCsItem. When an item in MainActivity's grid is tapped,
 * its id and name go to the next screen.
 */
package com.tallero.smarttalk.net.res;

import java.util.List;

public class QueryCsItemRes {
    private List<CsItemsBean> csItems;

    public List<CsItemsBean> getCsItems() {
        return csItems;
    }

    public static class CsItemsBean {
        private String id;
        private String itemName;

        public String getId() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }
    }
}
