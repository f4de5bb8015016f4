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

/**
 * Scheduled 로직을 가진다.
 *
 * @see HrService
 */
@Component
public class Scheduler {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    @Resource
    private BeanFactory beanFactory;

    @Resource
    private AssociateService associateService;

    @Value("${sync.hr.provider}")
    private String syncProvider;

    /**
     * Six-field cron. The default runs daily at 04:00:00.
     */
    @Scheduled(cron = "${sync.hr.scheduled:0 0 4 * * *}")
    private void sync() {

        // The bean named by sync.hr.provider is looked up on every run. A wrong name fails the run
        // before the try block.
        HrService hrService = beanFactory.getBean(syncProvider, HrService.class);

        try {
            ExtractData extractData = hrService.extract();
            extractData.getUserInfoList().forEach(System.out::println);
        } catch (Exception e) {
            // When extraction fails, the run ends here without the done log.
            logger.error(e.getMessage(), e);
            return;
        }
        logger.info("[BATCH] Sync done");
    }

}
