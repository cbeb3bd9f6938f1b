#!/usr/bin/env python3
"""Stand-in for the app maker's update server, which can't be had here.

It publishes one folder on this machine, at the port that R.string.process and R.string.appFolder
name:  python3 stubs/update_server.py FOLDER [PORT]
- GET /process answers the newest published update, read from the Guncellemeler row of the
  highest-numbered N.nevra in the folder, as the quoted JSON that UpdateChecker unwraps (its own
  quotes written as **); with no update in the folder, 404.
- GET /NAME answers the file NAME of the folder (an update N.nevra or a document), or 404.
"""
import http.server
import json
import os
import re
import sqlite3
import sys
import urllib.parse

PORT = 8765
PROCESS_PATH = "/process"
UPDATE_KEYS = ("version", "updateDate", "details", "ictihatVarmi", "maddeVarmi")


def newest_update(folder):
    numbers = [int(m.group(1)) for m in (re.fullmatch(r"(\d+)\.nevra", name) for name in os.listdir(folder)) if m]
    if not numbers:
        return None
    db = sqlite3.connect(os.path.join(folder, "%d.nevra" % max(numbers)))
    try:
        row = db.execute("SELECT GuncellemeID, YuklemeTarihi, Ayrintilar, GuncelictihatVarmi, GuncelMaddeVarmi"
                         " FROM Guncellemeler ORDER BY GuncellemeID DESC LIMIT 1").fetchone()
    finally:
        db.close()
    return None if row is None else dict(zip(UPDATE_KEYS, (str(value) for value in row)))


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        path = urllib.parse.unquote(urllib.parse.urlsplit(self.path).path)
        folder = self.server.folder
        if path == PROCESS_PATH:
            update = newest_update(folder)
            if update is None:
                return self.send_error(404, "No update published")
            body = ('"' + json.dumps(update, ensure_ascii=False).replace('"', "**") + '"').encode("utf-8")
            content_type = "text/plain; charset=utf-8"
        else:
            name = path.lstrip("/")
            file = os.path.join(folder, name)
            if not name or "/" in name or not os.path.isfile(file):
                return self.send_error(404, "No such file")
            with open(file, "rb") as f:
                body = f.read()
            content_type = "application/octet-stream"
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    server = http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2]) if len(sys.argv) > 2 else PORT), Handler)
    server.folder = sys.argv[1]
    print("update server: %s on port %d" % (server.folder, server.server_address[1]), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
