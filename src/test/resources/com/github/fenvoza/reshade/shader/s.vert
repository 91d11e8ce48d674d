#version 120
attribute vec4 tint;
void main() { gl_Position = gl_ModelViewProjectionMatrix * gl_Vertex * tint.w; }
