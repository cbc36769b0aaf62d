#!/usr/bin/env bash
# Starts the package-server stand-in, then the app under Robolectric from its launcher activity.
set -eu
cd "$(dirname "$0")"
java stubs/server/PackageServer.java 8787 &
server=$!
trap 'kill $server' EXIT
sleep 3
mvn -B -q test -Dtest=StartApp -Dserver=http://127.0.0.1:8787/ -Dsurefire.failIfNoSpecifiedTests=false
