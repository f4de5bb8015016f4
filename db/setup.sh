#!/usr/bin/env bash
# Installs MariaDB when it is missing, starts it and loads the product database (office) and the
# HR stand-in (ssg_hr), each also as a *_test copy for the tests. Running it again does no harm.
set -e
cd "$(dirname "$0")/.."
if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE USER IF NOT EXISTS 'app'@'localhost' IDENTIFIED BY 'app'"
for db in office office_test ssg_hr ssg_hr_test; do
    mariadb -e "CREATE DATABASE IF NOT EXISTS $db DEFAULT CHARACTER SET utf8mb4; GRANT ALL ON $db.* TO 'app'@'localhost'"
done
for db in office office_test; do mariadb $db < db/schema.sql; done
for db in ssg_hr ssg_hr_test; do mariadb $db < stubs/hr/schema.sql; done
