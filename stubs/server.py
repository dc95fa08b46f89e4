#!/usr/bin/env python3
"""Stand-in for the app's message/news server (j8DJ6.php on advice.example, service.example,
news-portal.example) and the weather service, for tests and the start example.

Usage: python3 stubs/server.py [PORT]      (listens on 127.0.0.1, port 80 by default)

Data comes from stubs/data.json, pictures from stubs/img/. Posted messages (action=2) and
uploaded pictures (action=3) are kept in memory only, so every run starts from the same data.
Request lines may carry a plain path or an absolute URL (proxy style); only the path counts.
"""
import json
import os
import random
import re
import string
import sys
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
IMG_DIR = os.path.join(HERE, 'img')
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
MESSAGES = DATA['messages']   # each: id, tmod, dept, status, udid, verify, title, question, ...
UPLOADS = {}                  # uploaded picture name -> bytes
LOCK = threading.Lock()
BASE = 'http://advice.example/'
ERROR = {'alert_info': 'error', 'resault_array': ''}


def answer(result):
    return {'alert_info': 'ok', 'resault_array': result}


def last(params, key):
    """Last given value of key that is neither empty nor "0" (tmod may come twice)."""
    vals = [v.strip() for v in params.get(key, []) if v.strip() not in ('', '0')]
    return vals[-1] if vals else None


def day(text):
    """'2026-3-5', '2026-03-05' or '2026-03-05 10:00' -> (2026, 3, 5); None if not a date."""
    m = re.match(r'\s*(\d{4})-(\d{1,2})-(\d{1,2})', text or '')
    return tuple(int(x) for x in m.groups()) if m else None


def page(rows, params):
    """1-based inclusive startv..endv; all rows when not given."""
    try:
        start = int(params['startv'][-1])
        end = int(params.get('endv', [str(start + 9)])[-1])
    except (KeyError, ValueError):
        return rows
    return rows[max(start, 1) - 1:max(end, 0)]


def message_row(m):
    imgs = []
    for p in m.get('imgs', []):
        folder, name = p.rsplit('/', 1)
        imgs.append({'img_url': BASE + folder + '/thumb_0.' + name})
    return {'id': m['id'], 'title': m['title'], 'question': m['question'], 'reply': m['reply'],
            'name': m.get('name', ''), 'dateline': m['dateline'],
            'reply_status': '1' if m['status'] == '2' else '0', 'status': m['status'],
            'replydate': m.get('replydate', ''), 'verify': m['verify'],
            'danwei': m.get('danwei', ''), 'reply_pic': '',
            'messagetype_pic': BASE + 'img/type%s.png' % m['tmod'], 'imgs': imgs or ''}


def list_messages(params):
    tmod, dept, tpros = last(params, 'tmod'), last(params, 'tdpmt'), last(params, 'tpros')
    key, tcode, udid = last(params, 'keystr'), last(params, 'tcode'), last(params, 'udid')
    stime, etime = day(last(params, 'stime')), day(last(params, 'etime'))
    rows = []
    with LOCK:
        for m in MESSAGES:
            d = day(m['dateline'])
            if ((tmod and m['tmod'] != tmod) or (dept and m['dept'] != dept)
                    or (tpros and m['status'] != tpros)
                    or (key and key not in m['title'] and key not in m['question'])
                    or (tcode and m['verify'].upper() != tcode.upper())
                    or (udid and m.get('udid') != udid)
                    or (stime and d < stime) or (etime and d > etime)):
                continue
            rows.append(message_row(m))
    rows.sort(key=lambda r: (r['dateline'], int(r['id'])), reverse=True)
    return answer(rows if udid else page(rows, params))


def save_message(params):
    get = lambda k: (params.get(k) or [''])[-1].strip()
    if not get('title') or not get('text'):
        return ERROR
    with LOCK:
        new_id = str(max([int(m['id']) for m in MESSAGES] + [0]) + 1)
        codes = {m['verify'] for m in MESSAGES}
        code = None
        while not code or code in codes:
            code = ''.join(random.choice(string.ascii_uppercase + string.digits) for _ in range(6))
        m = {k: get(k) for k in ('udid', 'tshear', 'phone', 'age', 'sex', 'whcd', 'profession',
                                 'msgtype', 'name', 'tel', 'moble', 'email')}
        m.update(id=new_id, tmod=get('tmod'), dept=get('tdpmt'), status='0', verify=code,
                 title=get('title'), question=get('text'), reply='', danwei='', replydate='',
                 dateline=datetime.now().strftime('%Y-%m-%d %H:%M'), imgs=[])
        MESSAGES.append(m)
    return answer({'id': new_id, 'verify': code})


def save_picture(params, files):
    tid = (params.get('tid') or [''])[-1].strip()
    if 'img' not in files:
        return ERROR
    filename, data = files['img']
    ext = os.path.splitext(filename)[1].lower() or '.jpg'
    with LOCK:
        target = next((m for m in MESSAGES if m['id'] == tid), None)
        if target is None:
            return ERROR
        name = 'm%s_%d%s' % (tid, len(UPLOADS) + 1, ext)
        UPLOADS[name] = data
        target['imgs'].append('upload/' + name)
    return answer('')


def news(params):
    arts = DATA['news']
    if 'startv' not in params and last(params, 'udid'):
        aid = last(params, 'udid')
        return answer([a for a in arts if a['ARTICLEID'] == aid][:1])
    return answer(page(arts, params))


def parse_multipart(body, ctype):
    m = re.search(r'boundary="?([^";]+)"?', ctype)
    fields, files = {}, {}
    if not m:
        return fields, files
    for part in body.split(b'--' + m.group(1).strip().encode())[1:]:
        if part.startswith(b'--'):
            break
        head, _, data = part.lstrip(b'\r\n').partition(b'\r\n\r\n')
        if data.endswith(b'\r\n'):
            data = data[:-2]
        head = head.decode('utf-8', 'replace')
        name = re.search(r'[;\s]name="([^"]*)"', head)
        fname = re.search(r'filename="([^"]*)"', head)
        if not name:
            continue
        if fname:
            files[name.group(1)] = (fname.group(1), data)
        else:
            fields.setdefault(name.group(1), []).append(data.decode('utf-8', 'replace'))
    return fields, files


def content_type(name):
    ext = os.path.splitext(name)[1].lower()
    return {'.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.gif': 'image/gif'}.get(ext, 'image/png')


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        pass

    def send(self, code, body, ctype='application/json; charset=utf-8'):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def read_body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
            out = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if size == 0:
                    while self.rfile.readline() not in (b'\r\n', b'\n', b''):
                        pass
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get('Content-Length') or 0)
        return self.rfile.read(length) if length > 0 else b''

    def do_GET(self, body=b''):
        url = urlsplit(self.path)
        path = url.path
        params = parse_qs(url.query, keep_blank_values=True)
        files = {}
        ctype = self.headers.get('Content-Type', '')
        if ctype.lower().startswith('multipart/form-data'):
            fields, files = parse_multipart(body, ctype)
            params.update(fields)
        elif body:
            params.update(parse_qs(body.decode('utf-8', 'replace'), keep_blank_values=True))
        if path.endswith('/j8DJ6.php'):
            action = (params.get('action') or [''])[-1].strip()
            handler = {'1': lambda: list_messages(params), '2': lambda: save_message(params),
                       '3': lambda: save_picture(params, files), '4': lambda: answer(DATA['departments']),
                       '5': lambda: news(params), '7': lambda: answer(DATA['msgtypes'])}.get(action)
            return self.send(200, handler() if handler else ERROR)
        if path == '/jiaotongchaxun_iphone/weather.php':
            return self.send(200, {'weatherinfo': DATA['weatherinfo']})
        m = re.match(r'^/(img|upload)/(?:thumb_0\.)?([\w.-]+)$', path)
        if m:
            name = m.group(2)
            if m.group(1) == 'upload':
                with LOCK:
                    data = UPLOADS.get(name)
            else:
                file = os.path.join(IMG_DIR, path.rsplit('/', 1)[1])
                file = file if os.path.isfile(file) else os.path.join(IMG_DIR, name)
                data = None
                if os.path.isfile(file):
                    with open(file, 'rb') as f:
                        data = f.read()
            if data is not None:
                return self.send(200, data, content_type(name))
        self.send(404, b'not found\n', 'text/plain; charset=utf-8')

    do_HEAD = do_GET

    def do_POST(self):
        self.do_GET(self.read_body())


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    server.daemon_threads = True
    print('stub server on 127.0.0.1:%d' % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
