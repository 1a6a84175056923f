/*
 * Checks that PageQuery.loadParams returns a subclass's fields as a filter map and starts a
 * PageHelper page from page, rows and orderBy.
 */
package cn.com.zennezo.husky.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

public class PageQueryTest {

    static class UserQuery extends PageQuery {
        private String name = "Ann";
        /**
         * A field starting with an underscore is left out of the map, as the singleton expected
         * below shows.
         */
        private int _internal;
    }

    @After
    public void clearPage() {
        PageHelper.clearPage();
    }

    @Test
    public void loadsFiltersAndStartsPage() {
        UserQuery query = new UserQuery();
        query.setPage(2);
        query.setRows(10);
        // The surrounding spaces are trimmed before the order reaches PageHelper.
        query.setOrderBy(" age desc, name ");
        assertEquals(Collections.singletonMap("name", "Ann"), query.loadParams());
        Page<?> page = PageHelper.getLocalPage();
        assertEquals(2, page.getPageNum());
        assertEquals(10, page.getPageSize());
        assertEquals("age desc, name", page.getOrderBy());
    }

    @Test
    public void dropsOrderByThatIsNoColumnList() {
        UserQuery query = new UserQuery();
        // Text that is not a plain column list leaves the page's orderBy null.
        query.setOrderBy("age; drop table x");
        query.loadParams();
        assertNull(PageHelper.getLocalPage().getOrderBy());
    }
}
