/*
 * Starts the HTTP API. A Spring context is built by scanning the com.torrotro package, and every
 * bean it holds that is annotated with @Path is handed to Jersey as a resource instance. Jersey
 * serves these beans together with the BasicAuthenticationFilter and IdParamConverterProvider
 * classes and a mapper for IllegalArgumentException.
 */
package com.torrotro.xlrelease;

import com.sun.net.httpserver.HttpServer;
import com.torrotro.deployit.plumbing.id.IdParamConverterProvider;
import com.torrotro.deployit.security.BasicAuthenticationFilter;

import java.net.URI;
import java.util.HashSet;

import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class Main {

    public static void main(String[] args) {
        // Integer.getInteger reads the "port" system property and falls back to 8080 when the
        // property is absent or is not a number.
        start(Integer.getInteger("port", 8080));
    }

    public static HttpServer start(int port) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.torrotro");
        // The beans are registered as ready-made instances, so Jersey serves the Spring-wired
        // objects instead of building its own.
        ResourceConfig config = new ResourceConfig()
                .registerInstances(new HashSet<>(context.getBeansWithAnnotation(Path.class).values()))
                .register(BasicAuthenticationFilter.class)
                .register(IdParamConverterProvider.class)
                .register(IllegalArgumentExceptionMapper.class);
        return JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:" + port + "/"), config);
    }

    public static class IllegalArgumentExceptionMapper implements ExceptionMapper<IllegalArgumentException> {

        @Override
        public Response toResponse(IllegalArgumentException exception) {
            // Any IllegalArgumentException that escapes a resource becomes a 400 response whose
            // plain-text body is the exception message.
            return Response.status(Response.Status.BAD_REQUEST).type(MediaType.TEXT_PLAIN).entity(exception.getMessage()).build();
        }
    }
}
