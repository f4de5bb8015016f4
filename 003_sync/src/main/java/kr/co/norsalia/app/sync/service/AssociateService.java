package kr.co.norsalia.app.sync.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import kr.co.norsalia.app.sync.domain.DutyInfo;
import kr.co.norsalia.app.sync.domain.OrgInfo;
import kr.co.norsalia.app.sync.domain.RankInfo;
import kr.co.norsalia.app.sync.domain.UserInfo;
import kr.co.norsalia.app.sync.mapper.SyncMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AssociateService {

    private static final Logger logger = LoggerFactory.getLogger(AssociateService.class);

    @Resource
    private SyncMapper syncMapper;

    @Value("${ssh.file.path}")
    private String defaultPath;

    @Value("${top.code}")
    private String topCode;

    @Value("${top.name}")
    private String topName;

    /**
     * 파라미터로 넘어온 전체 데이터와 기존 데이터를 비교하고 걸어놓은 소비자를 통해 삭제한다.
     *
     * @param legacyList       전체 데이터
     * @param originList       기존 데이터
     * @param findKey          데이터의 키
     * @param deleteConsumer   삭제 소비자 함수
     */
    private <T, R> int deleteList(List<T> legacyList, List<T> originList, Function<T, R> findKey, Consumer<List<T>> deleteConsumer) {
        // If legacyList repeats a key, the later element replaces the earlier one. Only key
        // presence matters, so removals are unaffected.
        Map<R, T> hashes = new HashMap<>();
        for (T t : legacyList) {
            R key = findKey.apply(t);
            hashes.put(key, t);
        }

        // Deletes stored rows whose key is absent from the incoming data. For example, incoming
        // keys A and B against stored keys A, B and C deletes only C and returns 1. Incoming rows
        // that are not stored yet are left to the save call.
        List<T> targetElements = originList.stream().filter(e -> !hashes.containsKey(findKey.apply(e))).collect(Collectors.toList());
        // The consumer is never called with an empty list.
        if (!targetElements.isEmpty()) {
            deleteConsumer.accept(targetElements);
        }
        return targetElements.size();
    }

    private void printSummary(String title, int legacyCount, int currentCount, int deleteCount) {
        logger.info(String.format("%s legacyCount: %d, currentCount: %d, deleteCount: %d", title, legacyCount, currentCount, deleteCount));
    }

    private void printDeleteUsers(List<UserInfo> users) {
        StringBuilder sb = new StringBuilder();
        users.forEach(user -> sb.append(String.format("user_id=%s, user_name=%s, rank_cd=%s, org_cd=%s\n", user.getUser_id(), user.getUser_name(), user.getRank_cd(), user.getOrg_cd())));
        logger.info(sb.toString());
    }

    public void saveUsers(List<UserInfo> clientUsers) {
        if (clientUsers == null || clientUsers.size() == 0) return;

        List<UserInfo> currentUsers = syncMapper.getCurrentAtenUsers();
        // Without the null/empty guard above, deleteList would treat every stored user as gone and
        // delete them all. The same guard protects each save method.
        logger.info(String.format("clientUsers=%d, currentUsers=%d", clientUsers.size(), currentUsers.size()));
        int deleteCount = deleteList(clientUsers, currentUsers, UserInfo::getUser_id, list -> {
            // Rows linked to the users go first, in this order: seats before attendees, reserved
            // dates before reservations. deleteUsers stays last.
            try {
                syncMapper.deleteUserAuth(list);
                syncMapper.deleteUserPenalty(list);
                syncMapper.deleteUserCheckIn(list);
                syncMapper.deleteWorkUserTime(list);
                syncMapper.deleteSeatsOfAttendee(list);
                syncMapper.deleteAttendee(list);
                syncMapper.deleteReservedDate(list);
                syncMapper.deleteReservation(list);
                syncMapper.deleteUsers(list);
            } catch (Exception e) {
                logger.error(String.format("tb_user delete failed. data=%s, error=%s", list.size(), e.getMessage()));
            } finally {
                // The candidate users are logged whether or not the delete succeeded.
                printDeleteUsers(list);
            }
        });

        for (UserInfo imgData : clientUsers) {
            // Users without image bytes keep whatever file_nm and file_path they arrived with. If
            // saveFile fails, its map is empty and both fields are set to null.
            if (imgData.getImg_data() != null && imgData.getImg_data().length > 0) {
                HashMap<String, String> fileInfo = saveFile(imgData.getImg_data(), defaultPath, imgData.getUser_id());
                imgData.setFile_nm(fileInfo.get("fileName"));
                imgData.setFile_path(fileInfo.get("filePath"));
            }
        }

        syncMapper.saveUsers(clientUsers);
        printSummary("saveUsers", clientUsers.size(), currentUsers.size(), deleteCount);
    }

    public void saveOrganizations(List<OrgInfo> organizations) {
        if (organizations == null || organizations.size() == 0) return;

        organizations.forEach(org -> {
            // The top organization loses its parent and takes the configured name before it is
            // compared and saved. A null org_cd throws here.
            if (org.getOrg_cd().equals(topCode)) {
                org.setUp_org_cd(null);
                org.setOrg_name(topName);
            }
        });

        List<OrgInfo> currentOrganizations = syncMapper.getCurrentOrgs();
        int deleteCount = deleteList(organizations, currentOrganizations, OrgInfo::getOrg_cd, list -> {
            try {
                syncMapper.deleteOrgs(list);
                syncMapper.deleteFloorOrgMap(list);
                syncMapper.deleteSeatOrgMap(list);
                syncMapper.deleteVirtualOrgMap(list);
            } catch (Exception e) {
                logger.error(String.format("tb_org delete failed. number-of-data=%d, error=%s", list.size(), e.getMessage()));
            }

        });

        syncMapper.saveOrgs(organizations);
        printSummary("saveOrganizations", organizations.size(), currentOrganizations.size(), deleteCount);

        List<RankInfo> ranks = syncMapper.getCurrentRanks().stream().distinct().collect(Collectors.toList());
        syncMapper.deleteRanks(ranks); // sync 대상의 rank와 관련된 데이터를 모두 제거함.
        syncMapper.saveRanks(ranks);
    }

    public void saveRanks(List<RankInfo> clientRanks) {
        if (clientRanks == null || clientRanks.size() == 0) return;

        List<RankInfo> currentRanks = syncMapper.getCurrentRanks();
        int deleteCount = deleteList(clientRanks, currentRanks, RankInfo::getRank_cd, list -> {
            try {
                syncMapper.deleteRanks(list);
            } catch (Exception e) {
                logger.error(String.format("tb_rank delete failed. number-of-data=%d, error=%s", list.size(), e.getMessage()));
            }
        });
        syncMapper.saveRanks(clientRanks);
        printSummary("saveRanks", clientRanks.size(), currentRanks.size(), deleteCount);
    }

    public void saveDuties(List<DutyInfo> clientDuties) {
        if (clientDuties == null || clientDuties.size() == 0) return;

        List<DutyInfo> currentDutyInfos = syncMapper.getCurrentDutyInfos();
        // The count reported in the summary comes from a separate read, made at line 296.
        int deleteCount = deleteList(clientDuties, syncMapper.getCurrentDutyInfos(), DutyInfo::getDuty_cd, list -> {
            try {
                syncMapper.deleteDutyInfos(list);
            } catch (Exception e) {
                logger.error(String.format("tb_duty delete failed. data=%s, error=%s", list.size(), e.getMessage()));
            }
        });
        syncMapper.saveDutyInfos(clientDuties);
        printSummary("saveDuties", clientDuties.size(), currentDutyInfos.size(), deleteCount);
    }

    private HashMap<String, String> saveFile(byte[] image, String filePath, String fileNm) {
        HashMap<String, String> hm = new HashMap<>();
        try {
            // The base directory is the parent of filePath plus "_". With "/data/img/" the base is
            // "/data/img", and the target "/data/img/u1.png" passes. With "/data/img" and no
            // trailing separator, the base becomes "/data" and the file is written as
            // "/data/imgu1.png".
            Path baseDir = Paths.get(filePath + "_").toAbsolutePath().normalize().getParent();
            Path target = Paths.get(filePath + fileNm + ".png").toAbsolutePath().normalize();
            // A user_id that normalizes outside the base, such as one containing "../", is
            // rejected and yields an empty map.
            if (baseDir == null || !target.startsWith(baseDir)) {
                logger.error(String.format("image file path is outside of base path. user_id=%s", fileNm));
                return hm;
            }
            FileOutputStream fos = new FileOutputStream(filePath + fileNm + ".png");
            fos.write(image);
            fos.close();
            hm.put("fileSize", String.valueOf(image.length));
            File file = new File(filePath + fileNm + ".png");
            hm.put("filePath", file.getPath());
            hm.put("fileName", file.getName());
        } catch (IOException | InvalidPathException e) {
            e.printStackTrace();
        }
        return hm;
    }
}
