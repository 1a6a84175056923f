/*
 * Mapper for Resident whose operations all come from BaseMapper typed to Resident.
 */
package cn.com.zennezo.husky.example;

import cn.com.zennezo.husky.core.dao.BaseMapper;

public interface ResidentMapper extends BaseMapper<Resident> {
}
