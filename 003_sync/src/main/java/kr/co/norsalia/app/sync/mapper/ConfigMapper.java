package kr.co.norsalia.app.sync.mapper;

import kr.co.norsalia.app.sync.domain.ConfigInfo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @see ConfigInfo
 */
@Mapper
public interface ConfigMapper {

    /**
     * 시스템 싱크 설정 정보 조회
     *
     * @param path 경로
     * @return config data
     */
    ConfigInfo getConfig(@Param("path") String path);
}
