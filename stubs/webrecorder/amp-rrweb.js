/*
 * Stand-in for the page-side session recorder that the recorder injects into a WebView page (the
 * asset amp-rrweb.js, read by norlavo/RrwebScriptLoader, which replaces the handshake placeholder
 * with its channel id; the real one bundles the rrweb record library). Evaluating it installs a
 * listener once and answers true, as norlavo/WebViewRecorder waits for. When the app posts the
 * handshake "activate_recording_channel:<channel id>" with a message port, the page's snapshot is
 * sent over that port as one rrweb full snapshot event (a JSON string), which
 * norlavo/EmbeddedEventParser attaches under the WebView's iframe node.
 */
(function () {
  var handshake = 'activate_recording_channel:__AMP_HANDSHAKE_TOKEN__';
  if (window.__pageRecorderHandshake === handshake) return true;
  window.__pageRecorderHandshake = handshake;

  var nextId = 1;

  // rrweb's serialized node types: document 0, doctype 1, element 2, text 3, comment 5
  function serialize(node) {
    switch (node.nodeType) {
      case 9: { // document
        var documentId = nextId++;
        return { type: 0, id: documentId, childNodes: children(node) };
      }
      case 10: // doctype
        return { type: 1, id: nextId++, name: node.name, publicId: node.publicId, systemId: node.systemId };
      case 1: { // element
        var attributes = {};
        for (var i = 0; i < node.attributes.length; i++) {
          attributes[node.attributes[i].name] = node.attributes[i].value;
        }
        var id = nextId++;
        var tagName = node.tagName.toLowerCase();
        // scripts are kept as empty elements, their code is not part of the page's look
        var childNodes = tagName === 'script' ? [] : children(node);
        return { type: 2, id: id, tagName: tagName, attributes: attributes, childNodes: childNodes };
      }
      case 3: // text
        return { type: 3, id: nextId++, textContent: node.textContent };
      case 8: // comment
        return { type: 5, id: nextId++, textContent: node.textContent };
      default:
        return null;
    }
  }

  function children(node) {
    var result = [];
    for (var child = node.firstChild; child; child = child.nextSibling) {
      var serialized = serialize(child);
      if (serialized) result.push(serialized);
    }
    return result;
  }

  window.addEventListener('message', function (event) {
    if (event.data !== handshake || !event.ports || !event.ports[0]) return;
    var port = event.ports[0];
    nextId = 1;
    port.postMessage(JSON.stringify({
      type: 2,
      timestamp: Date.now(),
      data: {
        node: serialize(document),
        initialOffset: { left: window.scrollX || 0, top: window.scrollY || 0 },
      },
    }));
  });
  return true;
})();
