package net.jalvovia.interceptor;

import java.net.ProtocolException;

import connection.RealConnection;

import network.Request;
import network.Response;

import streams.Sink;
import streams.Source;

import transport.HeaderWriteException;

/**
 * Encodes HTTP requests and decodes HTTP responses.
 */
public interface HttpCodec {
    /**
     * Returns an output stream where the request body can be streamed.
     */
    Sink createRequestBody(Request request, long contentLength);

    /**
     * Always the first call on a stream; the interceptor sends body, flushRequest and
     * finishRequest only after it.
     */
    void writeRequestHeaders(Request request) throws HeaderWriteException;

    /**
     * The interceptor calls this only for Expect: 100-continue, to push the headers out before
     * waiting for a reply.
     */
    void flushRequest();

    /**
     * Called after any body, and also when no body was sent.
     */
    void finishRequest();

    /**
     * Parses bytes of a response header from an HTTP transport.
     *
     * @param expectContinue true to return null if this is an intermediate response with a "100"
     *                       response code. Otherwise this method never returns null.
     */
    Response.Builder readResponseHeaders(boolean expectContinue) throws ProtocolException;

    /**
     * Returns a stream that reads the response body.
     */
    Source openResponseBody(Response response);

    /**
     * Returns the connection that carries this stream.
     */
    RealConnection connection();

    /**
     * Returns the content length of the response body.
     */
    long reportedContentLength(Response response);

    /**
     * Cancel this stream.
     */
    void cancel();
}
