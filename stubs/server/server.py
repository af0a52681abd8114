# A stand-in of the app's server (update check, promoted apps, privacy page), run on this machine.
# python3 server.py [port] [data file]: port 8765 (R.string.server_url), data file apps.json beside it.
import json
import os
import sys
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, 'apps.json')
PRIVACY = b'<html><body><h1>Privacy Policy</h1><p>The app keeps your photos on your device.</p></body></html>'


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(b'')

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get('Content-Length', 0))))

    def answer(self, body):
        url = urlparse(self.path)
        form = parse_qs(url.query)
        form.update(parse_qs(body.decode()))
        package = form.get('package_name', [''])[0]
        icon = os.path.join(HERE, 'icons', os.path.basename(url.path))
        with open(DATA) as f:
            apps = json.load(f)
        if url.path == '/check_version_code':
            codes = [a['version_code'] for a in apps if a['package_name'] == package]
            self.send(json.dumps({'flag': bool(codes) and codes[0] > int(form['version_code'][0])}), 'application/json')
        elif url.path == '/promoted_apps':
            icons = 'http://%s/icons/' % self.headers['Host']
            self.send(json.dumps([{'package_name': a['package_name'], 'app_name': a['app_name'],
                                   'app_icon': icons + a['icon']} for a in apps if a['package_name'] != package]),
                      'application/json')
        elif url.path == '/privacy':
            self.send(PRIVACY, 'text/html')
        elif url.path.startswith('/icons/') and os.path.isfile(icon):
            with open(icon, 'rb') as f:
                self.send(f.read(), 'image/png')
        else:
            self.send_error(404)

    def send(self, data, kind):
        data = data.encode() if isinstance(data, str) else data
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


ThreadingHTTPServer(('127.0.0.1', PORT), Handler).serve_forever()
