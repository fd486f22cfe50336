package EvveRo;

public interface ConfigComponent101 extends ConfigComponent {}
