#!/usr/bin/env bash
# Starts the stand-in of the local excavation-book database (Debian's mariadb-server) on
# 127.0.0.1:53309, user root with an empty password, unless it already runs, and (re)loads
# stubs/excabook_eb.sql into it. Data directory: $EXCABOOK_DB_DIR (default /tmp/excabook-mariadb).
set -euo pipefail
cd "$(dirname "$0")"
PORT=53309
DIR=${EXCABOOK_DB_DIR:-/tmp/excabook-mariadb}
client=(mariadb --protocol=TCP -h 127.0.0.1 -P "$PORT" -u root)

if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

if ! "${client[@]}" -e 'SELECT 1' >/dev/null 2>&1; then
    if [ ! -d "$DIR/data/mysql" ]; then
        mkdir -p "$DIR/data"
        mariadb-install-db --user="$(id -un)" --datadir="$DIR/data" \
            --auth-root-authentication-method=normal --skip-test-db >"$DIR/install.log" 2>&1
    fi
    setsid mariadbd --no-defaults --user="$(id -un)" --datadir="$DIR/data" \
        --bind-address=127.0.0.1 --port="$PORT" --socket="$DIR/mariadb.sock" \
        --pid-file="$DIR/mariadb.pid" --log-error="$DIR/error.log" </dev/null >/dev/null 2>&1 &
    for _ in $(seq 1 60); do
        "${client[@]}" -e 'SELECT 1' >/dev/null 2>&1 && break
        sleep 0.5
    done
fi
"${client[@]}" <excabook_eb.sql
