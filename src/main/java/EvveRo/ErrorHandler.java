package EvveRo;

/** Stand-in: the parameter type of OAuthTokenHelper.throwOAuthError; its callers pass null. */
interface ErrorHandler {
}
