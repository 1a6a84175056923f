/*
 * REST endpoints under /residents whose handlers come from CommonController and work through the
 * service handed over in assemble.
 */
package cn.com.zennezo.husky.example;

import cn.com.zennezo.husky.core.service.ICommonService;
import cn.com.zennezo.husky.web.CommonController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/residents")
public class ResidentController extends CommonController<Resident, ResidentQuery> {

    /** The transactional proxy of ResidentService */
    @Autowired
    private ICommonService<Resident> residentService;

    /**
     * Gives the base controller the injected service proxy to work with.
     */
    @Override
    protected void assemble() {
        setService(residentService);
    }
}
