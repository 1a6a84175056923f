/*
 * Paged query whose name field PageQuery.loadParams picks up as a filter.
 */
package cn.com.zennezo.husky.example;

import cn.com.zennezo.husky.core.model.PageQuery;

public class ResidentQuery extends PageQuery {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
