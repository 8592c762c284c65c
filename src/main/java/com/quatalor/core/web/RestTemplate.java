/*
 * Sends API calls through one shared Apache HttpClient and turns the replies into ISdkResponse
 * values or RestException. A Request becomes a URL made from the configured base URL, application,
 * path and encoded params, then a method-specific Apache request with headers and, for PUT and
 * POST, a JSON body. The token interceptor sees every outgoing request. Each response is handled
 * while still open: a status above 299 becomes a RestException, and otherwise Jackson maps the
 * body to the requested class.
 */
package com.quatalor.core.web;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quatalor.core.api.ISdkResponse;
import com.quatalor.core.api.RestFunction;
import com.quatalor.core.config.ClientConfig;
import com.quatalor.core.exceptions.RestException;
import com.quatalor.core.model.Error;
import com.quatalor.core.model.ErrorResponse;
import com.quatalor.core.model.OAuth2AccessToken;
import com.quatalor.core.utils.ApplicationConstants;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.hc.client5.http.classic.methods.HttpDelete;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpOptions;
import org.apache.hc.client5.http.classic.methods.HttpPatch;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpPut;
import org.apache.hc.client5.http.classic.methods.HttpUriRequest;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.io.entity.ByteArrayEntity;
import org.apache.hc.core5.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestTemplate {

    private static final Logger log = LoggerFactory.getLogger(RestTemplate.class);
    /**
     * Lock for the lazy creation in getInstance; restTemplate is the single instance shared by all
     * callers.
     */
    private static final Object MUTEX = new Object();
    private static RestTemplate restTemplate;
    private final CloseableHttpClient httpClient;
    private final ObjectMapper mapper;
    private final ClientConfig clientConfig;

    private RestTemplate(ClientConfig config, Supplier<OAuth2AccessToken> tokenSupplier) {
        // The interceptor is added first among request interceptors, so every call carries the
        // token current at send time.
        this.httpClient = HttpClients.custom().
                addRequestInterceptorFirst(new AuthorizationTokenInterceptor(tokenSupplier)).
                setConnectionManager(ApplicationConstants.buildConnectionManager(config.getConnectionTimeout())).
                build();
        // findAndRegisterModules loads Jackson modules found on the classpath, such as date-time
        // support, for both request bodies and replies.
        this.mapper = new ObjectMapper().findAndRegisterModules();
        this.clientConfig = config;
    }

    /**
     * Only the first call builds the client; later calls return that same instance and ignore
     * their config and tokenSupplier.
     */
    public static RestTemplate getInstance(ClientConfig config, Supplier<OAuth2AccessToken> tokenSupplier) {
        if (restTemplate == null) {
            synchronized (MUTEX) {
                if (restTemplate == null) {
                    restTemplate = new RestTemplate(config, tokenSupplier);
                }
            }
        }
        return restTemplate;
    }

    public <Req, Response> ISdkResponse<Response> execute(Request<Req> request, Class<Response> responseClass) throws RestException {
        return this.processResponse(request, httpResponse -> handleResponse(httpResponse, responseClass));
    }

    /**
     * For a prebuilt request whose reply body is not needed; the result has headers and status
     * with null data.
     */
    public <Response> ISdkResponse<Response> execute(HttpUriRequest request) throws RestException {
        return this.execute(request, null);
    }

    /**
     * The prebuilt request is sent as given, so no base URL, params or body are added, though the
     * interceptor still runs.
     */
    public <Response> ISdkResponse<Response> execute(HttpUriRequest request, Class<Response> responseClass) throws RestException {
        return this.processResponse(request, httpResponse -> handleResponse(httpResponse, responseClass));
    }

    /**
     * Runs inside processResponse's try block, so the entity stream can be read only here, before
     * the response is closed.
     */
    private <Response> ISdkResponse<Response> handleResponse(CloseableHttpResponse httpResponse, Class<Response> responseClass) throws RestException {
        HttpHeaders headers = extractHeaders(httpResponse.getHeaders());

        // Every status above 299, 3xx included, is an error; e.g. a 404 body is parsed as
        // ErrorResponse and thrown inside a RestException.
        if (httpResponse.getCode() > 299) {
            ErrorResponse errorResponse = null;
            // A 504 body is not read; the fixed timeout ErrorResponse is thrown instead.
            if (httpResponse.getCode() == 504) {
                errorResponse = buildTimeOutResponse();
            } else {
                try {
                    errorResponse = mapper.readValue(httpResponse.getEntity().getContent(), ErrorResponse.class);
                } catch (IOException e) {
                    // If the error body cannot be parsed, the server's error is replaced by a
                    // RestException holding only the parse message.
                    throw buildRestException(e);
                }
            }
            throw new RestException(errorResponse);
        }

        // Without a target class, the body is left unread and the data is null.
        if (responseClass == null) {
            return ISdkResponse.create(headers, httpResponse.getCode(), null);
        }
        try {
            Response response = mapper.readValue(httpResponse.getEntity().getContent(), responseClass);
            return ISdkResponse.create(headers, httpResponse.getCode(), response);
        } catch (IOException ex) {
            throw buildRestException(ex);
        }
    }

    private RestException buildRestException(IOException ex) {
        // Keeps only the exception message, with a null ErrorResponse, unlike
        // buildExceptionResponse.
        return new RestException(ex.getMessage(), null);
    }


    /**
     * ErrorResponse thrown for a 504: code 504, category LE_GE_00 and a single timeout Error.
     */
    private ErrorResponse buildTimeOutResponse() {
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setCode(504);
        errorResponse.setCategory("LE_GE_00");
        Error error = new Error();
        error.setMessage("Request took too long to respond. The Request timed out");
        errorResponse.setErrors(Collections.singletonList(error));
        return errorResponse;
    }

    private <Req, Response> ISdkResponse<Response> processResponse(Request<Req> request, RestFunction<CloseableHttpResponse, ISdkResponse<Response>> responseExtractor) throws RestException {
        // Built before the try, so a serialization RuntimeException from addRequestBody propagates
        // as is instead of becoming a RestException.
        HttpUriRequest httpRequest = buildRequest(request);
        // try-with-resources closes the response once the extractor returns, which releases the
        // connection.
        try (CloseableHttpResponse httpResponse = httpClient.execute(httpRequest)) {
            return responseExtractor.apply(httpResponse);
        } catch (Exception ex) {
            log.error("Error while making API call", ex);

            throw buildExceptionResponse(ex);
        }
    }

    /**
     * Same flow as the Request overload, for a request that is already built.
     */
    private <Response> ISdkResponse<Response> processResponse(HttpUriRequest httpRequest, RestFunction<CloseableHttpResponse, ISdkResponse<Response>> responseExtractor) throws RestException {
        try (CloseableHttpResponse httpResponse = httpClient.execute(httpRequest)) {
            return responseExtractor.apply(httpResponse);
        } catch (Exception ex) {
            log.error("Error while making API call", ex);

            throw buildExceptionResponse(ex);
        }
    }

    private HttpHeaders extractHeaders(Header[] headers) {
        List<HttpHeaders.HttpHeader> headerList = new ArrayList<>();
        for (Header h :
                headers) {
            // Each Apache header becomes a one-value HttpHeader, and HttpHeaders then groups
            // repeated names under one key.
            HttpHeaders.HttpHeader header = new HttpHeaders.HttpHeader(h.getName(), Collections.singletonList(h.getValue()));
            headerList.add(header);
        }
        return new HttpHeaders(headerList);
    }

    private <Req> HttpUriRequest buildRequest(Request<Req> request) {
        String url = buildUri(request);
        HttpUriRequestBase httpRequest;
        // GET and TRACE both fall to the default and become an HttpGet; only PUT and POST get a
        // body.
        switch (request.getMethod()) {
            case PUT -> {
                httpRequest = new HttpPut(url);
                addRequestBody(request, httpRequest);
            }
            case POST -> {
                httpRequest = new HttpPost(url);
                addRequestBody(request, httpRequest);
            }
            case PATCH -> httpRequest = new HttpPatch(url);
            case DELETE -> httpRequest = new HttpDelete(url);
            case OPTIONS -> httpRequest = new HttpOptions(url);
            default -> httpRequest = new HttpGet(url);
        }
        // getHeaders must be non-null, and an empty map sends no extra headers; addHeader keeps
        // duplicate names.
        if (!request.getHeaders().isEmpty()) {
            request.getHeaders().forEach((k, v) -> httpRequest.addHeader(new BasicHeader(k, v)));
        }
        return httpRequest;
    }

    private RestException buildExceptionResponse(Exception ex) {
        // A RestException passes through unchanged, so server errors keep their parsed
        // ErrorResponse.
        if (ex instanceof RestException) {
            return (RestException) ex;
        }
        // Any other exception gets an ErrorResponse with one Error holding its message, and the
        // code is left unset.
        Error error = new Error();
        error.setMessage(ex.getMessage());
        ErrorResponse response = new ErrorResponse();
        response.setErrors(Collections.singletonList(error));
        return new RestException(ex.getMessage(), response);
    }

    private <Req> String buildUri(Request<Req> request) {

        // Joins the parts with single slashes, e.g. base B, application docs and path items/7 give
        // B/docs/items/7; slashes already in the parts are kept as they are.
        String url = String.join(ApplicationConstants.SLASH, clientConfig.getBaseUrl(), request.getApplication(), request.getPath());
        if (request.getParams() != null && !request.getParams().isEmpty()) {
            // Params such as {q=a b, n=2} add ?q=a+b&n=2 in the map's iteration order, with both
            // keys and values encoded.
            url += ApplicationConstants.QUESTION_MARK + request.getParams().entrySet().stream()
                    .map(param -> encode(param.getKey()) + ApplicationConstants.EQUALS + encode(param.getValue()))
                    .collect(Collectors.joining(ApplicationConstants.AMPERSAND));
        }
        return url;
    }

    private String encode(Object value) {
        // Form-style UTF-8 encoding turns a space into + and & into %26, and String.valueOf turns
        // null into the text "null".
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private <Req> void addRequestBody(Request<Req> request, HttpUriRequestBase requestBase) {
        // A null body sets no entity; otherwise Jackson serializes the body to application/json
        // bytes.
        if (request.getBody() != null) {
            try {
                HttpEntity entity = new ByteArrayEntity(mapper.writeValueAsBytes(request.getBody()), ContentType.APPLICATION_JSON);
                requestBase.setEntity(entity);
            } catch (Exception ex) {
                log.error("Error during request body serialization", ex);
                // A serialization failure surfaces as an unchecked RuntimeException that wraps the
                // Jackson error.
                throw new RuntimeException(ex);
            }
        }
    }
}
