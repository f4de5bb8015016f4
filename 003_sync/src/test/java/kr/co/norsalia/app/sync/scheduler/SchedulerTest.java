/*
 * Runs the scheduler's private sync step directly and checks how it mirrors an HR database into
 * the product database. Each test wipes both databases through their injected datasources and
 * reseeds HR. It then adds, changes, removes or hides HR rows before running sync again. The
 * assertions cover the copied org, rank, duty and user rows and the user image files under
 * target/img. They also cover removal of rows HR no longer has, together with rows tied to those
 * users and orgs, a user id that would leave the image folder, and recovery after a failed
 * extract.
 */
package kr.co.norsalia.app.sync.scheduler;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.annotation.Resource;
import javax.sql.DataSource;

import kr.co.norsalia.app.sync.service.ConfigService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Both datasources point at local MariaDB test schemas, and the image base path sits under target.
 */
@SpringBootTest(properties = {
        "spring.datasource.jdbc-url=jdbc:mariadb://localhost:3306/office_test",
        "spring.datasource.ssg.jdbc-url=jdbc:mariadb://localhost:3306/ssg_hr_test",
        "ssh.file.path=target/img/"})
@ExtendWith(OutputCaptureExtension.class)
class SchedulerTest {

    // Tables keyed by user id; sync must drop a user's rows here when HR drops that user.
    private static final String[] USER_ROWS = {"tb_user_auth", "tb_user_check_in", "tb_work_user_time", "tb_seats_of_attendee",
            "tb_attendee", "tb_reserved_date", "tb_reservation", "tb_user_ext", "tb_user_penalty"};
    // Tables keyed by org code, cleaned the same way when HR drops an org.
    private static final String[] ORG_ROWS = {"tb_floor_org_map", "tb_seat_org_map", "tb_virtual_org_map"};

    @Resource
    private Scheduler scheduler;

    @Resource
    private ConfigService configService;

    @Resource(name = "defaultDatasource")
    private DataSource productDataSource;

    @Resource(name = "defaultDatasource_ssg")
    private DataSource hrDataSource;

    private JdbcTemplate product;
    private JdbcTemplate hr;

    @BeforeEach
    void resetDatabases() throws Exception {
        product = new JdbcTemplate(productDataSource);
        hr = new JdbcTemplate(hrDataSource);
        for (String table : new String[] {"tb_org", "tb_rank", "tb_duty", "tb_user", "tb_config"}) {
            product.update("DELETE FROM " + table);
        }
        for (String table : USER_ROWS) product.update("DELETE FROM " + table);
        for (String table : ORG_ROWS) product.update("DELETE FROM " + table);
        for (String table : new String[] {"hr_org", "hr_rank", "hr_duty", "hr_user"}) hr.update("DELETE FROM " + table);
        // The top org's parent is 'NONE'; the first test expects it stored as a null up_org_cd.
        hr.update("INSERT INTO hr_org VALUES ('SSG', 'Top', 'NONE'), ('D1', 'Sales', 'SSG'), ('D2', 'Finance', 'SSG')");
        hr.update("INSERT INTO hr_rank VALUES ('R1', 'Manager'), ('R2', 'Staff')");
        hr.update("INSERT INTO hr_duty VALUES ('T1', 'Lead'), ('T2', 'Member')");
        // u1 carries image bytes and u2 a NULL image, so one run should write a single file,
        // u1.png.
        hr.update("INSERT INTO hr_user (user_id, user_name, org_cd, rank_cd, tel_no, img_data)"
                + " VALUES ('u1', 'Kim', 'D1', 'R1', '02-1', 'png-bytes'), ('u2', 'Lee', 'D2', 'R2', '02-2', NULL)");
        // The folder must exist and u1.png be gone, so a test sees only files written by its own
        // run.
        Files.createDirectories(Paths.get("target/img"));
        Files.deleteIfExists(Paths.get("target/img/u1.png"));
    }

    private void runSync() {
        // sync is private, so reflection calls it at once instead of waiting for the schedule.
        ReflectionTestUtils.invokeMethod(scheduler, "sync");
    }

    private int count(String sql, Object... args) {
        // The argument follows FROM, so it may be a table name or a table with a WHERE clause
        // whose ? placeholders bind from args.
        return product.queryForObject("SELECT COUNT(*) FROM " + sql, Integer.class, args);
    }

    @Test
    void firstRunSavesEveryHrRowAndTheUserImages(CapturedOutput output) throws Exception {
        runSync();

        assertThat(count("tb_org")).isEqualTo(3);
        assertThat(count("tb_rank")).isEqualTo(2);
        assertThat(count("tb_duty")).isEqualTo(2);
        assertThat(count("tb_user")).isEqualTo(2);
        assertNull(product.queryForObject("SELECT up_org_cd FROM tb_org WHERE org_cd = 'SSG'", String.class));
        // The expected path is built with Paths.get(...).toString(), so it uses the platform's
        // separator.
        assertThat(product.queryForMap("SELECT file_nm, file_path FROM tb_user WHERE user_id = 'u1'"))
                .containsEntry("file_nm", "u1.png").containsEntry("file_path", Paths.get("target/img/u1.png").toString());
        assertThat(Files.readString(Paths.get("target/img/u1.png"))).isEqualTo("png-bytes");
        assertThat(output.getOut()).contains("[BATCH] Sync done");
    }

    @Test
    void nextRunDeletesWhatHrNoLongerHasWithItsDependentRows() {
        runSync();
        // Each INSERT gives one value per row with no column list, which works only if these test
        // tables have exactly one column.
        for (String table : USER_ROWS) product.update("INSERT INTO " + table + " VALUES ('u1'), ('u2')");
        for (String table : ORG_ROWS) product.update("INSERT INTO " + table + " VALUES ('D1'), ('D2')");
        // u2 was the only user in D2 and with R2, so dropping all four leaves no remaining user
        // pointing at a removed code.
        hr.update("DELETE FROM hr_user WHERE user_id = 'u2'");
        hr.update("DELETE FROM hr_org WHERE org_cd = 'D2'");
        hr.update("DELETE FROM hr_duty WHERE duty_cd = 'T2'");
        hr.update("DELETE FROM hr_rank WHERE rank_cd = 'R2'");
        hr.update("UPDATE hr_user SET user_name = 'Kim Minsu' WHERE user_id = 'u1'");

        runSync();

        assertThat(product.queryForList("SELECT user_id FROM tb_user", String.class)).containsExactly("u1");
        assertThat(product.queryForObject("SELECT user_name FROM tb_user", String.class)).isEqualTo("Kim Minsu");
        assertThat(product.queryForList("SELECT org_cd FROM tb_org", String.class)).containsExactlyInAnyOrder("SSG", "D1");
        assertThat(product.queryForList("SELECT duty_cd FROM tb_duty", String.class)).containsExactly("T1");
        assertThat(product.queryForList("SELECT rank_cd FROM tb_rank", String.class)).containsExactly("R1");
        // Every dependent table must keep the u1 and D1 rows and lose those of the removed user
        // and org.
        for (String table : USER_ROWS) {
            assertThat(product.queryForList("SELECT user_id FROM " + table, String.class)).as(table).containsExactly("u1");
        }
        for (String table : ORG_ROWS) {
            assertThat(product.queryForList("SELECT org_cd FROM " + table, String.class)).as(table).containsExactly("D1");
        }
    }

    @Test
    void imageOfAUserIdLeadingOutsideTheBasePathIsNotWritten(CapturedOutput output) {
        // '../u3' joined to target/img/ would resolve to target/u3.png, one level up.
        hr.update("INSERT INTO hr_user (user_id, user_name, org_cd, tel_no, img_data) VALUES ('../u3', 'Park', 'D1', '02-3', 'x')");

        runSync();

        assertThat(Files.exists(Path.of("target/u3.png"))).isFalse();
        // queryForObject throws when no row matches, so a null here means the user row was saved,
        // only without file fields.
        assertNull(product.queryForObject("SELECT file_nm FROM tb_user WHERE user_id = '../u3'", String.class));
        assertThat(output.getOut()).contains("image file path is outside of base path. user_id=../u3");
    }

    @Test
    void failedExtractIsLoggedAndTheNextRunStillSyncs(CapturedOutput output) {
        // Only hr_user becomes unreadable; finally restores it so the second run and later tests
        // can read it.
        hr.update("RENAME TABLE hr_user TO hr_user_off");
        try {
            runSync();
        } finally {
            hr.update("RENAME TABLE hr_user_off TO hr_user");
        }
        assertThat(output.getOut()).contains("hr_user").doesNotContain("[BATCH] Sync done");
        // tb_org stays empty although hr_org was readable, so the failed run saved nothing.
        assertThat(count("tb_org")).isZero();

        // The next call must complete normally and save both users.
        runSync();

        assertThat(output.getOut()).contains("[BATCH] Sync done");
        assertThat(count("tb_user")).isEqualTo(2);
    }

    @Test
    void configServiceReturnsTheRowStoredUnderAPath() {
        // getConfig must return this row by its path and give null for a path with no row.
        product.update("INSERT INTO tb_config (path, value) VALUES (?, ?)", "sync/hr", "ssgSync");

        assertThat(configService.getConfig("sync/hr").getValue()).isEqualTo("ssgSync");
        assertNull(configService.getConfig("sync/none"));
    }
}
