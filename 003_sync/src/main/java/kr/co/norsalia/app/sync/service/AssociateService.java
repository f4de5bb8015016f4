/*
 * Reconciles the local database with an HR snapshot. For each kind of record it reads the current
 * rows and deletes those whose key is absent from the snapshot through deleteList. It then saves
 * the whole snapshot and logs the counts. Before users are saved, their image bytes are written to
 * files under a configured directory. The organization step also rewrites the current ranks.
 * Delete failures are logged and swallowed, so the save still runs.
 */
package kr.co.norsalia.app.sync.service;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AssociateService {

	private static final Logger logger = LoggerFactory.getLogger(AssociateService.class);

	@Resource
	private SyncMapper syncMapper;

	@Resource
	private ConfigService configService;

	@Value("${ssh.file.path}")
	private String defaultPath;

	@Value("${top.code}")
	private String topCode;

	@Value("${top.name}")
	private String topName;

	// originList 중 legacyList 에 없는 키의 항목을 삭제하고 그 개수를 반환한다
	private <T, R> int deleteList(List<T> legacyList, List<T> originList,
								  Function<T, R> findKey,
								  Consumer<List<T>> deleteConsumer) {
		// Keys of the incoming list go into a map for fast lookup; a duplicate key only overwrites
		// an entry and does not change membership. For example, incoming keys {A,B} against
		// current {A,B,C} select only C and return 1.
		Map<R, T> hashes = new HashMap<>();
		for(T t : legacyList) {
			R key = findKey.apply(t);
			hashes.put(key, t);
		}
		List<T> targetElements = originList
				.stream()
				.filter(e -> hashes.containsKey(findKey.apply(e)) == false)
				.collect(Collectors.toList());

		// The consumer is skipped when nothing is stale, so the mapper deletes are never called
		// here with an empty list.
		if(targetElements.isEmpty() == false) {
			deleteConsumer.accept(targetElements);
		}
		return targetElements.size();
	}

	private void printSummary(String title, int legacyCount, int currentCount, int deleteCount) {
		logger.info(String.format("%s legacyCount: %d, currentCount: %d, deleteCount: %d", title, legacyCount , currentCount, deleteCount ));
	}

	private void printDeleteUsers(List<UserInfo> users) {
		StringBuilder sb = new StringBuilder();
		users.stream().forEach(user -> {
			sb.append(
					String.format("user_id=%s, user_name=%s, rank_cd=%s, org_cd=%s\n",
							user.getUser_id(),
							user.getUser_name(),
							user.getRank_cd(),
							user.getOrg_cd()));
		});
		logger.info(sb.toString());
	}

	public void saveUsers(List<UserInfo> clientUsers) {
		// A null or empty snapshot returns before anything is read, so an empty extract never
		// removes every user.
		if(clientUsers == null || clientUsers.size() == 0) return;

		List<UserInfo> currentUsers = syncMapper.getCurrentAtenUsers();
		logger.info(String.format("clientUsers=%d, currentUsers=%d", clientUsers.size(), currentUsers.size()));

		// Users are matched by user_id. Auth, check-in, work time, seat, attendee, reservation,
		// extension and penalty rows are cleared ahead of deleteUsers, with seats before attendees
		// and reserved dates before reservations.
		int deleteCount = deleteList(clientUsers, currentUsers, UserInfo::getUser_id, list -> {
			try {
				syncMapper.deleteUserAuth(list);
				syncMapper.deleteUserCheckIn(list);
				syncMapper.deleteWorkUserTime(list);
				syncMapper.deleteSeatsOfAttendee(list);
				syncMapper.deleteAttendee(list);
				syncMapper.deleteReservedDate(list);
				syncMapper.deleteReservation(list);
				syncMapper.deleteUserExts(list);
				syncMapper.deleteUserPenalty(list);
				syncMapper.deleteUsers(list);
			} catch(Exception e) {
				logger.error(String.format("tb_user delete failed. data=%s, error=%s",
						list.size(),
						e.getMessage()));
			} finally {
				printDeleteUsers(list);
			}
		});

		for(UserInfo clientUser : clientUsers) {
			// When saveFile refuses or fails it returns an empty map, so file_nm and file_path
			// become null for that user.
			if (clientUser.getImg_data() != null && clientUser.getImg_data().length > 0) {

				HashMap<String, String> fileinfo = this.saveFile(clientUser.getImg_data(), defaultPath,
						clientUser.getUser_id());

				clientUser.setFile_nm(fileinfo.get("fileName"));
				clientUser.setFile_path(fileinfo.get("filePath"));
			}
		}
		syncMapper.saveUsers(clientUsers);
		printSummary("saveUsers", clientUsers.size(), currentUsers.size(), deleteCount);
	}

	public void saveOrganizations(List<OrgInfo> organizations) throws Exception {
		if(organizations == null || organizations.size() == 0) return;

		organizations.stream().forEach( org -> {
			// Every organization needs a non-null org_cd, since equals is called on it.
			if(org.getOrg_cd().equals(this.topCode)) {
				// 최상위 조직은 부모 조직을 갖지 않으므로 null 처리 한다.
				org.setUp_org_cd(null);
				if(org.getOrg_name() == null) {
					// top.name 설정값으로 이름을 지정한다
					org.setOrg_name(this.topName);
				}
			}
		} );

		List<OrgInfo> currentOrganizations = syncMapper.getCurrentOrgs();
		int deleteCount = deleteList(organizations, currentOrganizations, OrgInfo::getOrg_cd, list -> {
			try {
				syncMapper.deleteOrgs(list);
				syncMapper.deleteFloorOrgMap(list);
				syncMapper.deleteSeatOrgMap(list);
				syncMapper.deleteVirtualOrgMap(list);
			}catch(Exception e) {
				logger.error(String.format("tb_org delete failed. "
								+ "number-of-data=%d, error=%s",
						list.size(),
						e.getMessage()));
			}
		});

		syncMapper.saveOrgs(organizations);
		printSummary("saveOrganizations", organizations.size(), currentOrganizations.size(), deleteCount);

		// Once organizations are saved, the current rank rows are read and reduced with distinct,
		// which relies on RankInfo equality. They are then deleted and written back from the same
		// objects.
		List<RankInfo> ranks = syncMapper.getCurrentRanks().stream()
				.distinct()
				.collect(Collectors.toList());
		syncMapper.deleteRanks(ranks);
		syncMapper.saveRanks(ranks);
	}

	public void saveRanks(List<RankInfo> clientRanks) {
		if(clientRanks == null || clientRanks.size() == 0) return;

		List<RankInfo> currentRanks = syncMapper.getCurrentRanks();
		// Ranks are keyed by rank_cd, and duties below by duty_cd. Both follow the same
		// delete-stale-then-save pattern as users.
		int deleteCount = deleteList(clientRanks, currentRanks, RankInfo::getRank_cd, list -> {
			try {
				syncMapper.deleteRanks(list);
			}catch(Exception e) {
				logger.error(String.format("tb_rank delete failed. number-of-data=%d, error=%s",
						list.size(),
						e.getMessage()));
			}
		});
		syncMapper.saveRanks(clientRanks);
		printSummary("saveRanks", clientRanks.size(), currentRanks.size(), deleteCount);
	}

	public void saveDuties(List<DutyInfo> clientDuties) {
		if(clientDuties == null || clientDuties.size() == 0) return;

		List<DutyInfo> currentDutyInfos = syncMapper.getCurrentDutyInfos();

		int deleteCount = deleteList(clientDuties, syncMapper.getCurrentDutyInfos(), DutyInfo::getDuty_cd, list -> {
			try {
				syncMapper.deleteDutyInfos(list);
			}catch(Exception e) {
				logger.error(String.format("tb_duty delete failed. data=%s, error=%s",
						list.size(),
						e.getMessage()));
			}
		});
		syncMapper.saveDutyInfos(clientDuties);
        printSummary("saveDuties", clientDuties.size(), currentDutyInfos.size(), deleteCount);
	}

	/**
	 * 이미지 파일 저장 함수
	 * @param image
	 * @param filePath
	 * @param fileNm
	 * @return
	 */
	private HashMap<String, String> saveFile(byte[] image, String filePath, String fileNm) {

		HashMap<String, String> hm = new HashMap<String, String>();

		try {
			// The base directory is the parent of filePath plus "_". With "/data/img/" the base is
			// "/data/img", and the target "/data/img/u1.png" passes.
			Path baseDir = Paths.get(filePath + "_").toAbsolutePath().normalize().getParent();
			Path target = Paths.get(filePath + fileNm + ".png").toAbsolutePath().normalize();
			// A target outside the base directory is refused before any file is written. With
			// filePath "/data/img/" and user_id "../x", the target normalizes to "/data/x.png",
			// which does not start with "/data/img".
			if (baseDir == null || !target.startsWith(baseDir)) {
				logger.error(String.format("image file path is outside of base path. user_id=%s", fileNm));
				return hm;
			}
			try (FileOutputStream fos = new FileOutputStream(filePath + fileNm + ".png")) {
				fos.write(image);
			}

			// fileSize is recorded, but saveUsers reads only fileName and filePath.
			hm.put("fileSize", String.valueOf(image.length));

			File file = new File(filePath + fileNm + ".png");

			hm.put("filePath", file.getPath());
			hm.put("fileName", file.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException | InvalidPathException e) {
			e.printStackTrace();
		}

		return hm;
	}

	@SuppressWarnings("unused")
	private String getSHA512(String str) {

		String toReturn = null;

		try {

			MessageDigest md = MessageDigest.getInstance("SHA-512");

			md.update(str.getBytes());

			byte[] data = md.digest();

			toReturn = new String(base64_Encode(data));
		} catch (NoSuchAlgorithmException e) {
			logger.error(e.getMessage(), e);
		}

		return toReturn;
	}

	@SuppressWarnings("unused")
	private byte[] base64_Encode(byte[] src) {
		return Base64.encodeBase64(src);
	}
}
