/*
 * Generic data-access contract for one entity type: insert, update, delete and select by id, plus
 * update, delete and list by a map of named parameters.
 */
package cn.com.zennezo.husky.core.dao;

import java.util.List;
import java.util.Map;

/**
 * DAO 层通用方法
 *
 * @param <T> 实例对象类型
 */
public interface BaseMapper<T> {

    void insert(T t);

    int update(T t);

    int updateBy(Map<String, Object> params);

    int delete(Object id);

    int deleteBy(Map<String, Object> params);

    T select(Object id);

    List<T> selectBy(Map<String, Object> params);

    List<T> selectAll(Map<String, Object> params);
}
