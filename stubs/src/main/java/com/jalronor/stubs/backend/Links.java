// Stand-in for the app's backend (a plain stand-in, not the real service): the addresses the
// stand-in writes into its answers (images, logs, the QR code page), all on its own plain-HTTP
// port under the host name the request came to.
package com.jalronor.stubs.backend;

final class Links {
    final int httpPort;
    final int httpsPort;

    Links(int httpPort, int httpsPort) {
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
    }

    /** host:port of the plain-HTTP listener, as the app's *domain settings hold it. */
    String domain(Request request) {
        return request.hostName() + ":" + httpPort;
    }

    /** host:port of the TLS listener (the user API), or the plain one when TLS is off. */
    String secureDomain(Request request) {
        return request.hostName() + ":" + (httpsPort > 0 ? httpsPort : httpPort);
    }

    String base(Request request) {
        return "http://" + domain(request);
    }

    /** The image path the app itself builds (AppConfig.getImageUrl): /id-thousands/id.jpg. */
    String image(Request request, int id) {
        return id <= 0 ? "" : base(request) + "/" + (id / 1000) + "/" + id + ".jpg";
    }

    String log(Request request, String name, String query) {
        return base(request) + "/log.aspx?f=" + name + (query == null || query.length() == 0 ? "" : "&" + query);
    }
}
