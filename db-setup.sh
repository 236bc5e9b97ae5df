#!/bin/bash
# Starts Debian's PostgreSQL and creates the role and database named in lkp.properties.
# Can be run again: it only adds what is missing.
set -e
if ! command -v pg_lsclusters >/dev/null; then
	apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
read -r VER NAME PORT STATUS _ < <(pg_lsclusters -h | head -1)
if [ "$STATUS" != "online" ]; then
	pg_ctlcluster "$VER" "$NAME" start
fi
psql_pg() { su postgres -c "psql -p $PORT -tAc \"$1\""; }
[ "$(psql_pg "SELECT 1 FROM pg_roles WHERE rolname='lkp'")" = 1 ] ||
	psql_pg "CREATE ROLE lkp LOGIN PASSWORD 'lkp'"
[ "$(psql_pg "SELECT 1 FROM pg_database WHERE datname='lkp'")" = 1 ] ||
	psql_pg "CREATE DATABASE lkp OWNER lkp"
