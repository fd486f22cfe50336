package EvveRo;

public interface ConfigComponent73 extends SslConfigComponent {}
