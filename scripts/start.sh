#!/usr/bin/env bash
# Starts the aircraft stand-in on loopback, then the app from its launcher intent in Robolectric;
# saves the Welcome screen as target/welcome.png and ends.
set -u
cd "$(dirname "$0")/.."
sleep 600 | java stubs/aircraft/Aircraft.java &
aircraft=$!
mvn -B -ntp -q test -Dtest=StartApp -Dtest.udp.port=8090 -Dtest.tcp.port=8888 -Dsurefire.failIfNoSpecifiedTests=false
status=$?
kill "$aircraft" 2>/dev/null
pkill -f stubs/aircraft/Aircraft.java 2>/dev/null
exit $status
