#!/bin/sh
# Applies a downloaded update (started by the update manager when the user accepts the restart):
#   Update.sh PID UPDATE_DIR INSTALL_DIR BACKUP_DIR [COMMAND...]
# waits for the program PID to end, saves in BACKUP_DIR the installed files that the update
# replaces, copies the files of UPDATE_DIR over INSTALL_DIR, removes UPDATE_DIR and starts the
# program again with COMMAND.
pid=$1 update=$2 install=$3 backup=$4
shift 4
while kill -0 "$pid" 2>/dev/null; do sleep 1; done
cd "$update" || exit 1
find . -type f | while IFS= read -r f; do
	d=$(dirname "$f")
	if [ -f "$install/$f" ]; then
		mkdir -p "$backup/$d" && cp -p "$install/$f" "$backup/$f" || exit 1
	fi
	mkdir -p "$install/$d" && cp -p "$f" "$install/$f" || exit 1
done || exit 1
cd "$install" && rm -rf "$update"
if [ $# -gt 0 ]; then
	nohup "$@" >/dev/null 2>&1 &
fi
echo "update applied to $install"
