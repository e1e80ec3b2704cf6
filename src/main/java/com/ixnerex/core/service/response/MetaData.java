package com.ixnerex.core.service.response;

/**
 * The "meta" object of a mapi response. The app reads none of its fields.
 */
public class MetaData {
}
