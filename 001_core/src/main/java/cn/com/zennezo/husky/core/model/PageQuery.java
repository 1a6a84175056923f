/*
 * Carries the page number, page size and sort clause for a list query, and turns itself into a
 * parameter map for a mapper. loadParams first starts PageHelper paging on the current thread,
 * then reads through reflection the fields declared by the runtime class, skipping names that
 * begin with an underscore. Callers such as CommonService.getList must run the mapper query right
 * after loadParams, because the paging it starts applies to the next query on that thread.
 */
package cn.com.zennezo.husky.core.model;

import com.github.pagehelper.PageHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PageQuery {

    /** 页号 */
    private int page;

    /** 每页行数 */
    private int rows;

    /**
     * 排序字段
     * <p>
     * 如：age
     */
    private String orderBy;

    /**
     * @param page
     *            the page to set
     */
    public void setPage(final int page) {
        this.page = page;
    }

    /**
     * @param rows
     *            the rows to set
     */
    public void setRows(final int rows) {
        this.rows = rows;
    }

    /**
     * @param orderBy
     *            the orderBy to set
     */
    public void setOrderBy(final String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * 查询参数
     * 
     * @return
     */
    public final Map<String, Object> loadParams() {
        // Sort text that fails the check becomes null, so no ordering is passed on.
        String sort = isOrderByClause(this.orderBy) ? this.orderBy.trim() : null;
        PageHelper.startPage(this.page, this.rows, sort);
        // getDeclaredFields covers only the runtime class. In a subclass, page, rows and orderBy
        // are left out of the map, while a plain PageQuery yields all three.
        Field[] fields = this.getClass().getDeclaredFields();
        Map<String, Object> params = new HashMap<>();
        Arrays.stream(fields).forEach(field -> {
            String fieldName = field.getName();
            if (fieldName.charAt(0) != '_') {
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    params.put(fieldName, value);
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    // ignore
                }
            }
        });

        return params;
    }

    /**
     * 排序字段须为以逗号分隔的列名,每列可带 ASC/DESC
     */
    private static boolean isOrderByClause(final String value) {
        if (value == null) {
            return false;
        }
        // Matches, for example, "age", "u.age desc" or "name ASC, t.id". Anything else, such as
        // "age)", fails.
        String column = "[A-Za-z_][\\w]*(\\.[A-Za-z_][\\w]*)?(\\s+(?i:asc|desc))?";
        return value.trim().matches(column + "(\\s*,\\s*" + column + ")*");
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Page [_pageNum=");
        builder.append(page);
        builder.append(", _pageSize=");
        builder.append(rows);
        builder.append(", _orderBy=");
        builder.append(orderBy);
        builder.append("]");
        return builder.toString();
    }
}
