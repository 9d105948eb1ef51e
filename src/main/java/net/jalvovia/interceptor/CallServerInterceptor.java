/*
 * Runs the last step of an interceptor chain, which carries one HTTP exchange over the wire. It
 * writes the request headers and then the body, if the method allows one and the body is present.
 * Then it finishes the request, reads the response headers and attaches a streaming body. All I/O
 * goes through the chain's Exchange and its codec. Each IOException is first recorded with
 * trackFailure and then rethrown. The chain must be a RealInterceptorChain with a non-null
 * exchange. Checked exceptions leave through rethrow without being wrapped.
 */
package net.jalvovia.interceptor;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.logging.Logger;

import connection.Exchange;
import helpers.ListUtils;
import httputil.HttpUtil;

import network.Interceptor;
import network.Request;
import network.Response;

import streams.RealBufferedSink;
import streams.RealBufferedSource;
import streams.Sink;
import streams.Source;
import streams.StreamUtils;

/**
 * Makes the network call to the server.
 */
public final class CallServerInterceptor implements Interceptor {
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            Exchange exchange = realChain.exchange;
            if (exchange == null) throw new IllegalStateException();

            Request request = realChain.request;

            // Captured before the headers are written and later stored on the response as its send
            // time.
            long sentRequestMillis = System.currentTimeMillis();
            try {
                exchange.eventListener.getClass();
                exchange.codec.writeRequestHeaders(request);
                exchange.eventListener.getClass();
            } catch (IOException e) {
                exchange.eventListener.getClass();
                exchange.trackFailure(e);
                throw e;
            }

            Response.Builder responseBuilder = null;
            // Only a method that permits a body and has a non-null body can send one. Every other
            // request has its request side marked done at once.
            if (ListUtils.permitsRequestBody(request.method) && request.body != null) {
                // With "Expect: 100-continue", the headers are flushed and the response headers
                // are read with expectContinue true. A null result means an interim 100, so the
                // body is sent. A non-null builder means the server has already answered, so the
                // body is skipped.
                if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
                    try {
                        // Keeps the IOException handler valid for calls that throw it undeclared
                        if (false) {
                            throw (IOException) null;
                        }
                        exchange.codec.flushRequest();
                    } catch (IOException e) {
                        exchange.eventListener.getClass();
                        exchange.trackFailure(e);
                        throw e;
                    }

                    exchange.eventListener.getClass();
                    responseBuilder = exchange.readResponseHeaders(true);
                }

                if (responseBuilder == null) {
                    // The buffered sink is closed after writeTo, which completes the body on the
                    // exchange.
                    Sink requestBodyOut = exchange.createRequestBody(request, false);
                    // Ensures the stream utilities are initialized
                    Logger logger = StreamUtils.logger;
                    RealBufferedSink bufferedRequestBody = new RealBufferedSink(requestBodyOut);
                    request.body.writeTo(bufferedRequestBody);
                    bufferedRequestBody.close();
                } else {
                    // The body was never written, so the request side is marked done. Unless the
                    // connection is multiplexed, it is also barred from carrying further
                    // exchanges.
                    exchange.call.messageDone(exchange, true, false, null);
                    if (!exchange.connection().isMultiplexed()) {
                        exchange.codec.connection().noNewExchanges();
                    }
                }
            } else {
                exchange.call.messageDone(exchange, true, false, null);
            }

            try {
                if (false) {
                    throw (IOException) null;
                }
                exchange.codec.finishRequest();
            } catch (IOException e) {
                exchange.eventListener.getClass();
                exchange.trackFailure(e);
                throw e;
            }

            if (responseBuilder == null) {
                exchange.eventListener.getClass();
            }

            if (responseBuilder == null) {
                // Reading with expectContinue false never returns null, so the builder is always
                // set below.
                responseBuilder = exchange.readResponseHeaders(false);
            }

            responseBuilder.request = request;
            responseBuilder.handshake = exchange.connection().handshake;
            responseBuilder.sentRequestAtMillis = sentRequestMillis;
            responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
            Response response = responseBuilder.build();

            int code = response.code;
            // An interim 100 reaching this point is dropped and the next headers are read.
            // Example: the server sends 100 and then 200, so the returned response comes from the
            // 200.
            if (code == 100) {
                responseBuilder = exchange.readResponseHeaders(false);

                responseBuilder.request = request;
                responseBuilder.handshake = exchange.connection().handshake;
                responseBuilder.sentRequestAtMillis = sentRequestMillis;
                responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
                response = responseBuilder.build();

                code = response.code;
            }

            exchange.eventListener.getClass();

            // A 101 upgrade on a WebSocket call gets an empty body instead of a stream opened from
            // the codec.
            if (forWebSocket && code == 101) {
                Response.Builder builder = new Response.Builder(response);
                builder.body = HttpUtil.EMPTY_RESPONSE;
                response = builder.build();
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    exchange.eventListener.getClass();
                    String contentType = response.headers.get("Content-Type");
                    // The reported length and the raw source go into an
                    // Exchange.ResponseBodySource, which is then buffered and wrapped as a
                    // RealResponseBody.
                    long contentLength = exchange.codec.reportedContentLength(response);
                    Source bodySource = exchange.codec.openResponseBody(response);
                    Exchange.ResponseBodySource responseBody = exchange.new ResponseBodySource(bodySource, contentLength);
                    Logger logger = StreamUtils.logger;
                    RealBufferedSource sourceBuffer = new RealBufferedSource(responseBody);

                    RealResponseBody contentResponse = new RealResponseBody(contentType, contentLength, sourceBuffer);
                    Response.Builder builder = new Response.Builder(response);
                    builder.body = contentResponse;
                    response = builder.build();
                } catch (IOException e) {
                    exchange.eventListener.getClass();
                    exchange.trackFailure(e);
                    throw e;
                }
            }

            // "Connection: close" on either the request or the response stops the connection from
            // being used for further exchanges.
            if ("close".equalsIgnoreCase(response.request.headers.get("Connection")) || "close".equalsIgnoreCase(response.headers.get("Connection"))) {
                exchange.codec.connection().noNewExchanges();
            }
            // Example: a 204 with Content-Length 12 throws "HTTP 204 had non-zero Content-Length:
            // 12". A length of zero or less passes.
            if ((code == 204 || code == 205) && response.body.contentLength() > 0) {
                throw new ProtocolException(
                        "HTTP " + code + " had non-zero Content-Length: " + response.body.contentLength());
            }

            return response;
        } catch (Throwable thrown) {
            // rethrow never returns. The throw keyword only lets this catch block end the method.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked exception such as
        // IOException propagates unchanged without being declared.
        throw (T) thrown;
    }
}
