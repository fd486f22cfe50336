package EvveRo;

public interface ConfigComponent49 extends SslConfigComponent {}
