-- Product database: what the agent data sync writes and the SSO reads.
CREATE TABLE IF NOT EXISTS tb_org (
    org_cd     VARCHAR(50)  NOT NULL PRIMARY KEY,
    org_name   VARCHAR(200) NOT NULL,
    up_org_cd  VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS tb_rank (
    rank_cd    VARCHAR(50)  NOT NULL PRIMARY KEY,
    rank_name  VARCHAR(200) NOT NULL
);

CREATE TABLE IF NOT EXISTS tb_duty (
    duty_cd    VARCHAR(50)  NOT NULL PRIMARY KEY,
    duty_name  VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS tb_office (
    office_id    VARCHAR(50)  NOT NULL PRIMARY KEY,
    office_name  VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS tb_user (
    user_id      VARCHAR(50)  NOT NULL PRIMARY KEY,
    user_name    VARCHAR(100) NOT NULL,
    org_cd       VARCHAR(50)  NOT NULL,
    rank_cd      VARCHAR(50),
    mobile       VARCHAR(50),
    user_stat    VARCHAR(20),
    email        VARCHAR(200),
    tel_no       VARCHAR(50)  NOT NULL,
    card_no      VARCHAR(50),
    emp_id       VARCHAR(50),
    file_nm      VARCHAR(255),
    file_path    VARCHAR(1000),
    office_id    VARCHAR(50),
    admin_gubun  VARCHAR(10)
);

-- Rows that depend on a user or an org; the sync deletes them with it.
CREATE TABLE IF NOT EXISTS tb_user_auth (user_id VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS tb_user_check_in (user_id VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS tb_work_user_time (user_id VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS tb_seats_of_attendee (user_id VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS tb_attendee (user_id VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS tb_reserved_date (user_id VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS tb_reservation (user_id VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS tb_user_ext (user_id VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS tb_user_penalty (user_id VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS tb_floor_org_map (org_cd VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS tb_seat_org_map (org_cd VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS tb_virtual_org_map (org_cd VARCHAR(50) NOT NULL);

CREATE TABLE IF NOT EXISTS tb_config (
    path   VARCHAR(255) NOT NULL PRIMARY KEY,
    value  TEXT
);
