/*
 * Runs the periodic HR synchronization. It looks up the HrService implementation whose bean name
 * comes from a property and extracts a snapshot. It then hands each list to AssociateService in
 * the order organizations, ranks, duties, users.
 */
package kr.co.norsalia.app.sync.scheduler;

import javax.annotation.Resource;

import kr.co.norsalia.app.sync.domain.ExtractData;
import kr.co.norsalia.app.sync.service.AssociateService;
import kr.co.norsalia.app.sync.service.HrService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class Scheduler {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Resource
    private BeanFactory beanFactory;
    @Resource
    private AssociateService associateService;

    @Value("${sync.hr.provider}")
    private String syncProvider;

    @Scheduled(cron = "${sync.hr.scheduled:0 0 4 * * *}") // default at 4am
    private void sync() {
        // The provider property is a bean name, so switching the HR source needs only
        // configuration. getBean sits outside the try, so an unknown name throws out of this
        // method unlogged here.
        HrService hrService = this.beanFactory.getBean(syncProvider, HrService.class);
        try {
            ExtractData extractData = hrService.extract();
            associateService.saveOrganizations(extractData.getOrgInfoList());
            associateService.saveRanks(extractData.getRankInfoList());
            associateService.saveDuties(extractData.getDutyInfoList());
            associateService.saveUsers(extractData.getUserInfoList());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return;
        }
        logger.info("[BATCH] Sync done");
    }
}
