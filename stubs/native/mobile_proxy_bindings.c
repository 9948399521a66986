/*
 * Stand-in for the native mobile_proxy_bindings library that uniffi/mobile_proxy_bindings binds
 * through JNA (the real library is not served). It exports the symbols UniffiLib registers and
 * keeps one proxy per client handle: start opens a CONNECT proxy on the loopback address (a
 * thread accepts "CONNECT host:port" requests and relays bytes both ways), status tells whether it
 * runs, token answers the token it was started with, stop closes it. Built by gcc during the build.
 */
#include <arpa/inet.h>
#include <netdb.h>
#include <netinet/in.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

typedef struct { uint64_t capacity; uint64_t len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef struct { int32_t len; const uint8_t *data; } ForeignBytes;

typedef struct {
    long refs;
    int running;
    int listener;
    int port;
    char *token;
    pthread_t thread;
    pthread_mutex_t lock;
} Client;

static RustBuffer buffer_alloc(uint64_t size) {
    RustBuffer buf = { size, size, calloc(1, size ? size : 1) };
    return buf;
}

static RustBuffer buffer_of(const void *bytes, uint64_t len) {
    RustBuffer buf = buffer_alloc(len);
    if (len) memcpy(buf.data, bytes, len);
    return buf;
}

static void put_i32(uint8_t *at, int32_t value) {
    at[0] = (uint8_t)(value >> 24); at[1] = (uint8_t)(value >> 16); at[2] = (uint8_t)(value >> 8); at[3] = (uint8_t)value;
}

/* An error of MobileProxyException: variant tag (from 1, in its declaration order), then (for the variants with a reason) the reason. */
static void set_error(RustCallStatus *status, int32_t variant, const char *reason) {
    uint64_t len = strlen(reason);
    RustBuffer buf = buffer_alloc(8 + len);
    put_i32(buf.data, variant);
    put_i32(buf.data + 4, (int32_t)len);
    memcpy(buf.data + 8, reason, len);
    status->code = 1;
    status->error_buf = buf;
}

static void release(Client *client) {
    pthread_mutex_lock(&client->lock);
    long refs = --client->refs;
    pthread_mutex_unlock(&client->lock);
    if (refs > 0) return;
    if (client->running) {
        client->running = 0;
        shutdown(client->listener, SHUT_RDWR);
        close(client->listener);
        pthread_join(client->thread, NULL);
    }
    free(client->token);
    free(client);
}

/* Relays bytes between the two sockets until one side closes. */
static void relay(int a, int b) {
    struct pollfd fds[2] = { { a, POLLIN, 0 }, { b, POLLIN, 0 } };
    char chunk[8192];
    for (;;) {
        if (poll(fds, 2, 30000) <= 0) return;
        for (int i = 0; i < 2; i++) {
            if (!(fds[i].revents & (POLLIN | POLLHUP))) continue;
            ssize_t n = read(fds[i].fd, chunk, sizeof chunk);
            if (n <= 0 || write(fds[1 - i].fd, chunk, (size_t)n) != n) return;
        }
    }
}

static void *serve_connection(void *arg) {
    int in = (int)(intptr_t)arg;
    char request[2048] = "";
    size_t used = 0;
    while (used < sizeof request - 1 && !strstr(request, "\r\n\r\n")) {
        ssize_t n = read(in, request + used, sizeof request - 1 - used);
        if (n <= 0) { close(in); return NULL; }
        used += (size_t)n;
        request[used] = 0;
    }
    char host[256];
    int port = 0;
    int out = -1;
    if (sscanf(request, "CONNECT %255[^:]:%d", host, &port) == 2) {
        struct addrinfo hints = { 0 }, *found = NULL;
        char service[16];
        snprintf(service, sizeof service, "%d", port);
        hints.ai_socktype = SOCK_STREAM;
        if (getaddrinfo(host, service, &hints, &found) == 0) {
            out = socket(found->ai_family, SOCK_STREAM, 0);
            if (out >= 0 && connect(out, found->ai_addr, found->ai_addrlen) != 0) { close(out); out = -1; }
            freeaddrinfo(found);
        }
    }
    const char *answer = out >= 0 ? "HTTP/1.1 200 Connection established\r\n\r\n" : "HTTP/1.1 502 Bad Gateway\r\n\r\n";
    if (write(in, answer, strlen(answer)) > 0 && out >= 0) relay(in, out);
    if (out >= 0) close(out);
    close(in);
    return NULL;
}

static void *accept_loop(void *arg) {
    Client *client = arg;
    for (;;) {
        int connection = accept(client->listener, NULL, NULL);
        if (connection < 0) return NULL;
        pthread_t thread;
        if (pthread_create(&thread, NULL, serve_connection, (void *)(intptr_t)connection) == 0) pthread_detach(thread);
        else close(connection);
    }
}

RustBuffer ffi_mobile_proxy_bindings_rustbuffer_alloc(uint64_t size, RustCallStatus *status) { (void)status; return buffer_alloc(size); }
RustBuffer ffi_mobile_proxy_bindings_rustbuffer_from_bytes(ForeignBytes bytes, RustCallStatus *status) { (void)status; return buffer_of(bytes.data, (uint64_t)bytes.len); }
void ffi_mobile_proxy_bindings_rustbuffer_free(RustBuffer buf, RustCallStatus *status) { (void)status; free(buf.data); }
RustBuffer ffi_mobile_proxy_bindings_rustbuffer_reserve(RustBuffer buf, uint64_t additional, RustCallStatus *status) {
    (void)status;
    if (buf.len + additional > buf.capacity) {
        buf.capacity = buf.len + additional;
        buf.data = realloc(buf.data, buf.capacity);
    }
    return buf;
}

uint64_t uniffi_mobile_proxy_bindings_fn_constructor_mobileproxyclient_new(RustCallStatus *status) {
    (void)status;
    Client *client = calloc(1, sizeof(Client));
    client->refs = 1;
    pthread_mutex_init(&client->lock, NULL);
    return (uint64_t)(uintptr_t)client;
}

uint64_t uniffi_mobile_proxy_bindings_fn_clone_mobileproxyclient(uint64_t handle, RustCallStatus *status) {
    (void)status;
    Client *client = (Client *)(uintptr_t)handle;
    pthread_mutex_lock(&client->lock);
    client->refs++;
    pthread_mutex_unlock(&client->lock);
    return handle;
}

void uniffi_mobile_proxy_bindings_fn_free_mobileproxyclient(uint64_t handle, RustCallStatus *status) {
    (void)status;
    release((Client *)(uintptr_t)handle);
}

/* Starts the proxy with the given token and answers its loopback address "127.0.0.1:port". */
RustBuffer uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_start(uint64_t handle, RustBuffer token, RustCallStatus *status) {
    Client *client = (Client *)(uintptr_t)handle;
    RustBuffer result = { 0, 0, NULL };
    if (token.len == 0) {
        set_error(status, 1, "empty token");
    } else if (client->running) {
        set_error(status, 2, "already running");
    } else {
        struct sockaddr_in address = { 0 };
        socklen_t size = sizeof address;
        address.sin_family = AF_INET;
        address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
        int listener = socket(AF_INET, SOCK_STREAM, 0);
        if (listener < 0 || bind(listener, (struct sockaddr *)&address, sizeof address) != 0 || listen(listener, 16) != 0
                || getsockname(listener, (struct sockaddr *)&address, &size) != 0) {
            if (listener >= 0) close(listener);
            set_error(status, 2, "cannot listen on the loopback address");
        } else {
            free(client->token);
            client->token = strndup((const char *)token.data, token.len);
            client->listener = listener;
            client->port = ntohs(address.sin_port);
            client->running = 1;
            pthread_create(&client->thread, NULL, accept_loop, client);
            char text[32];
            snprintf(text, sizeof text, "127.0.0.1:%d", client->port);
            result = buffer_of(text, strlen(text));
        }
    }
    free(token.data);
    release(client);
    return result;
}

RustBuffer uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_status(uint64_t handle, RustCallStatus *status) {
    (void)status;
    Client *client = (Client *)(uintptr_t)handle;
    const char *text = client->running ? "running" : "stopped";
    RustBuffer result = buffer_of(text, strlen(text));
    release(client);
    return result;
}

RustBuffer uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_token(uint64_t handle, RustCallStatus *status) {
    (void)status;
    Client *client = (Client *)(uintptr_t)handle;
    RustBuffer result;
    if (!client->running || !client->token) {
        result = buffer_alloc(1);
    } else {
        uint64_t len = strlen(client->token);
        result = buffer_alloc(5 + len);
        result.data[0] = 1;
        put_i32(result.data + 1, (int32_t)len);
        memcpy(result.data + 5, client->token, len);
    }
    release(client);
    return result;
}

void uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_stop(uint64_t handle, RustCallStatus *status) {
    (void)status;
    Client *client = (Client *)(uintptr_t)handle;
    if (client->running) {
        client->running = 0;
        shutdown(client->listener, SHUT_RDWR);
        close(client->listener);
        pthread_join(client->thread, NULL);
    }
    release(client);
}

/* The async entry points UniffiLib declares; the client's methods are synchronous, so none is used. */
#define FUTURE(suffix, type) \
    void ffi_mobile_proxy_bindings_rust_future_poll_##suffix(uint64_t h, void *cb, uint64_t data) { (void)h; (void)cb; (void)data; } \
    void ffi_mobile_proxy_bindings_rust_future_cancel_##suffix(uint64_t h) { (void)h; } \
    void ffi_mobile_proxy_bindings_rust_future_free_##suffix(uint64_t h) { (void)h; } \
    type ffi_mobile_proxy_bindings_rust_future_complete_##suffix(uint64_t h, RustCallStatus *status) { \
        (void)h; type zero; memset(&zero, 0, sizeof zero); set_error(status, 1, "no futures"); status->code = 2; return zero; }
FUTURE(u8, uint8_t) FUTURE(i8, int8_t) FUTURE(u16, uint16_t) FUTURE(i16, int16_t) FUTURE(u32, uint32_t) FUTURE(i32, int32_t)
FUTURE(u64, uint64_t) FUTURE(i64, int64_t) FUTURE(f32, float) FUTURE(f64, double) FUTURE(rust_buffer, RustBuffer)
void ffi_mobile_proxy_bindings_rust_future_poll_void(uint64_t h, void *cb, uint64_t data) { (void)h; (void)cb; (void)data; }
void ffi_mobile_proxy_bindings_rust_future_cancel_void(uint64_t h) { (void)h; }
void ffi_mobile_proxy_bindings_rust_future_free_void(uint64_t h) { (void)h; }
void ffi_mobile_proxy_bindings_rust_future_complete_void(uint64_t h, RustCallStatus *status) { (void)h; set_error(status, 1, "no futures"); status->code = 2; }
