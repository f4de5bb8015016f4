package kr.co.norsalia.app.sync.service;

import kr.co.norsalia.app.sync.domain.ExtractData;

/**
 * 소속된 회원 데이터가 외부등에 있는 경우 이를 추출하는 기능을 제공한다.
 * */
public interface HrService {
    /**
     * Any exception ends the scheduled run after being logged.
     */
    ExtractData extract() throws Exception;
}
