/*
 * Looks up one configuration row by path through ConfigMapper; the test shows an unknown path
 * gives null.
 */
package kr.co.norsalia.app.sync.service;

import javax.annotation.Resource;

import kr.co.norsalia.app.sync.domain.ConfigInfo;
import kr.co.norsalia.app.sync.mapper.ConfigMapper;

import org.springframework.stereotype.Service;

@Service
public class ConfigService {

	@Resource
	private ConfigMapper configMapper;

	public ConfigInfo getConfig(String path) {
		return configMapper.getConfig(path);
	}
}
