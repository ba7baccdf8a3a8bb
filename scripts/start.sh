#!/usr/bin/env bash
# Starts the aircraft stand-in on loopback, then the app from its launcher intent in Robolectric;
# saves the Welcome screen as target/welcome.png and ends.
set -u
cd "$(dirname "$0")/.."
mkdir -p target
fifo=target/aircraft-input
rm -f "$fifo"; mkfifo "$fifo"
java stubs/aircraft/Aircraft.java < "$fifo" &
aircraft=$!
exec 3> "$fifo"
mvn -B -ntp -q test -Dtest=StartApp -Dtest.udp.port=8090 -Dtest.tcp.port=8888 -Dsurefire.failIfNoSpecifiedTests=false
status=$?
exec 3>&-
wait "$aircraft"
rm -f "$fifo"
exit $status
