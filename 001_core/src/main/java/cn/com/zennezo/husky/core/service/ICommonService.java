package cn.com.zennezo.husky.core.service;

import cn.com.zennezo.husky.core.model.PageQuery;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;

/**
 * 公共Service方法
 *
 * @param <T> 实例对象类型
 */
public interface ICommonService<T> extends InitializingBean {

    /**
     * 获得实例对象
     * 
     * @param id 主键
     * @return
     */
    T getDetail(String id);

    /**
     * 获得实例对象列表
     * 
     * @param pageQuery
     * @return
     */
    List<T> getList(PageQuery pageQuery);

    /**
     * 新增实例对象
     * 
     * @param t
     */
    void create(T t);

    /**
     * 修改实例对象
     * 
     * @param t
     */
    void modify(T t);

    /**
     * 删除实例对象
     * 
     * @param id 主键
     */
    void remove(String id);
}
