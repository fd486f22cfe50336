package EvveRo;

public interface ConfigComponent07 extends SslConfigComponent {}
