package EvveRo;

public interface ConfigComponent72 extends ConfigComponent {}
