/*
 * Service for Resident that inherits its operations from CommonService and hands it the injected
 * ResidentMapper in assemble.
 */
package cn.com.zennezo.husky.example;

import cn.com.zennezo.husky.core.service.CommonService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ResidentService extends CommonService<Resident> {

    @Autowired
    private ResidentMapper residentMapper;

    @Override
    protected void assemble() {
        setMapper(residentMapper);
    }
}
