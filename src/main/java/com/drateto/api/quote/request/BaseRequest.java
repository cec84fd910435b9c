package com.drateto.api.quote.request;

public abstract class BaseRequest {
    /**
     * Subclasses check this before sending. A false result makes them report code 999 and return
     * without contacting the loader or server.
     */
    protected boolean isTokenValid()
    {
        return true;
    }
}
