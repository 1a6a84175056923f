/*
 * Base class for entity services that hands detail, list, create, modify and remove to a
 * BaseMapper. Each runs inside a Spring transaction, read-only for the two reads. Subclasses
 * supply the mapper by calling setMapper from assemble, which afterPropertiesSet runs when Spring
 * initializes the bean; until then the mapper is null.
 */
package cn.com.zennezo.husky.core.service;

import cn.com.zennezo.husky.core.dao.BaseMapper;
import cn.com.zennezo.husky.core.model.PageQuery;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Service实现类通用父类
 * 
 *
 * @param <T> 实例对象类型
 */
public abstract class CommonService<T> implements ICommonService<T> {

    /** map层通用处理对象 */
    private BaseMapper<T> mapper;

    @Override
    @Transactional(readOnly = true)
    public T getDetail(final String id) {
        return this.mapper.select(id);
    }

    @Override
    @Transactional(readOnly = true)
    public List<T> getList(final PageQuery query) {
        // loadParams starts paging before selectBy runs, so the page applies to this query.
        return this.mapper.selectBy(query.loadParams());
    }

    @Override
    @Transactional
    public void create(final T t) {
        this.mapper.insert(t);
    }

    @Override
    @Transactional
    public void modify(final T t) {
        // The affected-row counts from update and delete are not returned to callers.
        this.mapper.update(t);
    }

    @Override
    @Transactional
    public void remove(final String id) {
        this.mapper.delete(id);
    }

    // ---------------------------------------------------------------------

    /**
     * @throws Exception
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        assemble();
    }

    /**
     * set方法中调用,容器初始化时调用
     */
    protected abstract void assemble();

    // ---------------------------------------------------------------------

    /**
     * @param mapper the mapper to set
     */
    protected final void setMapper(final BaseMapper<T> mapper) {
        this.mapper = mapper;
    }
}
