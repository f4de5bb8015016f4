-- Stand-in for the customer's HR database, which can't be had here: the tables that
-- SSGMapper reads, with a few sample rows. The top org's code is the sync's top.code.
CREATE TABLE IF NOT EXISTS hr_org (
    org_cd     VARCHAR(50)  NOT NULL PRIMARY KEY,
    org_name   VARCHAR(200) NOT NULL,
    up_org_cd  VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS hr_rank (
    rank_cd    VARCHAR(50)  NOT NULL PRIMARY KEY,
    rank_name  VARCHAR(200) NOT NULL
);

CREATE TABLE IF NOT EXISTS hr_duty (
    duty_cd    VARCHAR(50)  NOT NULL PRIMARY KEY,
    duty_name  VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS hr_user (
    user_id    VARCHAR(50)  NOT NULL PRIMARY KEY,
    user_name  VARCHAR(100) NOT NULL,
    org_cd     VARCHAR(50)  NOT NULL,
    rank_cd    VARCHAR(50),
    mobile     VARCHAR(50),
    user_stat  VARCHAR(20),
    email      VARCHAR(200),
    tel_no     VARCHAR(50)  NOT NULL,
    card_no    VARCHAR(50),
    emp_id     VARCHAR(50),
    img_data   BLOB
);

INSERT IGNORE INTO hr_org VALUES ('SSG', 'SSG', NULL), ('D100', 'Sales', 'SSG'), ('D200', 'Finance', 'SSG');
INSERT IGNORE INTO hr_rank VALUES ('R1', 'Manager'), ('R2', 'Staff');
INSERT IGNORE INTO hr_duty VALUES ('T1', 'Team lead'), ('T2', 'Member');
INSERT IGNORE INTO hr_user VALUES
    ('u1001', 'Kim Minsu', 'D100', 'R1', '010-1111-1001', 'W', 'u1001@example.com', '02-100-1001', 'C1001', 'E1001',
     UNHEX('89504E470D0A1A0A0000000D49484452000000010000000108060000001F15C4890000000D4944415478DA63F8FFFF3F0005FE02FEA7D6A4E40000000049454E44AE426082')),
    ('u1002', 'Lee Jiwon', 'D200', 'R2', '010-1111-1002', 'W', 'u1002@example.com', '02-100-1002', NULL, 'E1002', NULL);
